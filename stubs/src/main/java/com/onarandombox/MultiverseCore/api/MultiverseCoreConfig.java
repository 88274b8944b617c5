// Stand-in for Multiverse-Core's config API (not the real plug-in): only what the fix calls.
package com.onarandombox.MultiverseCore.api;

public interface MultiverseCoreConfig {
    void setFirstSpawnOverride(boolean override);
}
