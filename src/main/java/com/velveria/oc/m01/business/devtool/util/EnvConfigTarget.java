/*
 * Marks classes with a target string, kept at runtime so reflection can read it; it is empty
 * unless set.
 */
package com.velveria.oc.m01.business.devtool.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnvConfigTarget {
    /**
     * 用环境变量配置的目标
     */
    String target() default "";
}
