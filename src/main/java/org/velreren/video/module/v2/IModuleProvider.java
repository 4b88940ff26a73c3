package org.velreren.video.module.v2;

public interface IModuleProvider {
    /**
     * function to get module instance
     *
     * @param key define by module provider
     * @return Module and Module Api
     */
    Object getModule(String key);
}
