package com.prilania.fed.sdk.track.network.api;

import com.prilania.android.business.common.config.ApiConfig;
import com.prilania.android.business.common.util.EnvironmentUtils;

import java.util.Arrays;

/**
 * Which backend the SDK calls: its host (a setting) and its environment, the app's
 * (EnvironmentUtils): 1 prod, 2 test, 3 dev, 4 ontest, 5 testone, 6 testtwo.
 */
public class FedApiConfig {
    private static final String[] ENVS = {"prod", "test", "dev", "ontest", "testone", "testtwo"};

    private final String host;
    private final int official;

    private FedApiConfig(Builder b) {
        host = b.host;
        official = b.official;
    }

    public String getHost() {
        return host;
    }

    public int getOfficial() {
        return official;
    }

    public static class Builder {
        private String host = ApiConfig.getAPI_HOST();
        private int official = Math.max(Arrays.asList(ENVS).indexOf(EnvironmentUtils.getEnv()), 0) + 1;

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder official(int official) {
            this.official = official;
            return this;
        }

        public FedApiConfig build() {
            return new FedApiConfig(this);
        }
    }
}
