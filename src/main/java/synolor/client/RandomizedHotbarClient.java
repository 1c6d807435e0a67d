/*
 * Fabric client entry point whose startup hook runs no setup.
 */
package synolor.client;

import net.fabricmc.api.ClientModInitializer;

public class RandomizedHotbarClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
