#!/usr/bin/env bash
# Run by Maven at `initialize` (pom.xml, maven-antrun-plugin). It
#  1. takes classes.jar, res/ and AndroidManifest.xml out of each AAR that maven-dependency-plugin
#     copied to target/aars, and unpacks the classes into target/classes (on every class path);
#  2. runs Debian's aapt over src/main/res and the AARs' res/ to make R for the app's package and
#     each library package, and target/resources.ap_ for Robolectric;
#  3. copies src/main/java, less the files that pom.xml's build.excluded lists, with stubs/java and
#     the generated R into target/gen-src, the one source folder that kotlinc and javac read;
#  4. writes com/android/tools/test_config.properties, how Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.prilania.vic.app
# Packages that the code imports R from, besides the app's own.
R_PACKAGES="com.jalsania.base:com.prilania.android.apigateway:com.prilania.android.reactnative:com.velveria.oc.m01.business.devtool:com.velveria.oc.m01.common"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/aar-x"
extra=""
res_args=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  x="$T/aar-x/$name"
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    (cd "$x" && jar xf "../../aars/$name.aar")
    if [ -f "$x/classes.jar" ] && grep -q 'package="android\.support\.' "$x/AndroidManifest.xml"; then
      # The old support library holds a few classes under AndroidX's names, in older forms:
      # AndroidX's stay (cp -n; AndroidX's own jar xf overwrites).
      mkdir "$x/cls" && (cd "$x/cls" && jar xf ../classes.jar) && cp -rn "$x/cls/." "$T/classes/" && rm -rf "$x/cls"
    elif [ -f "$x/classes.jar" ]; then
      (cd "$T/classes" && jar xf "../aar-x/$name/classes.jar")
    fi
    for j in "$x"/libs/*.jar; do
      if [ -e "$j" ]; then j=$(realpath "$j"); (cd "$T/classes" && jar xf "$j"); fi
    done
    if [ -f "$x/res/values/values.xml" ]; then
      # Debian's aapt is v1 with the API 29 framework.
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d' "$x/res/values/values.xml"
    fi
    rm -f "$x/classes.jar"
    touch "$x/.done"
  fi
  # material's resources need aapt2 (macros); the old support library's (for ARouter) define
  # AndroidX's attributes again in other formats. Only their classes are used, so aapt skips them.
  case "$name" in material-*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  case "$pkg" in android.support.*) continue ;; esac
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

# react-native-date-picker (npm, not a Maven artifact): its Android sources (the old architecture,
# as the app's React Native runs) and resources, from the tarball that npm serves.
DP=react-native-date-picker-5.0.13
if [ ! -d "$T/npm/$DP/package" ]; then
  mkdir -p "$T/npm/$DP"
  (cd "$T/npm" && npm pack --silent --prefer-offline "react-native-date-picker@5.0.13" >/dev/null && tar xzf "$DP.tgz" -C "$DP")
  # aapt v1 wants a format for an attribute declared only in a styleable (aapt2 does without).
  sed -i 's#<attr name="internalLayout" />#<attr name="internalLayout" format="reference" />#' "$T/npm/$DP/package/android/src/main/res/values/attrs.xml"
fi
DP_SRC="$T/npm/$DP/package/android/src"
res_args+=(-S "$DP_SRC/main/res")
extra="$extra:com.henninghall.date_picker"

rm -rf "$T/gen-r" "$T/gen-src"
mkdir -p "$T/gen-r" "$T/gen-src"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$R_PACKAGES$extra" -I "$FRAMEWORK" -J "$T/gen-r" -F "$T/resources.ap_"

cp -r src/main/java/. "$T/gen-src/"
[ -d stubs/java ] && cp -r stubs/java/. "$T/gen-src/"
cp -r "$DP_SRC/main/java/." "$DP_SRC/oldarch/java/." "$T/gen-src/"
# the field that its build.gradle adds to the BuildConfig that Gradle writes
cat > "$T/gen-src/com/henninghall/date_picker/BuildConfig.java" <<EOF
package com.henninghall.date_picker;

public final class BuildConfig {
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
EOF
cp -r "$T/gen-r/." "$T/gen-src/"
# EXCLUDED: lines of pom.xml's build.excluded; the first word of each line naming a source file.
while read -r path _; do
  case "$path" in *.java|*.kt) rm -f "$T/gen-src/$path" ;; esac
done <<< "${EXCLUDED:-}"

mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$T/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=$APP_PACKAGE
EOF
