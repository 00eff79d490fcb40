// Stand-in for the host's net.minecraft.world.level.storage.loot.LootParams: the loot context values.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T getParameter(LootContextParam<T> param) {
            // An unset parameter gives null here, unlike vanilla, which throws and leaves null to
            // getOptionalParameter.
            return (T) params.get(param);
        }
    }
}
