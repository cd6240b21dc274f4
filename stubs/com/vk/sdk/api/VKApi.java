// Stand-in for the SDK class com.vk.sdk.api.VKApi (method groups): ready-made VKRequests for the users and groups methods.
package com.vk.sdk.api;

public class VKApi {

    private VKApi() {
    }

    public static Users users() {
        return new Users();
    }

    public static Groups groups() {
        return new Groups();
    }

    /**
     * The "users.*" methods.
     */
    public static class Users {

        Users() {
        }

        public VKRequest get(VKParameters params) {
            return new VKRequest("users.get", params);
        }
    }

    /**
     * The "groups.*" methods.
     */
    public static class Groups {

        Groups() {
        }

        public VKRequest get(VKParameters params) {
            return new VKRequest("groups.get", params);
        }

        public VKRequest getById(VKParameters params) {
            return new VKRequest("groups.getById", params);
        }
    }
}
