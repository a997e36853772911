package com.niit.charlie.comman.remote;

class ApiUtils {

    private static String BASE_URL = "https://staging-api.example/";

    private ApiUtils() {

    }

    /**
     * Builds a fresh service from RetrofitClient for BASE_URL on every request. The system
     * property charlie.api.url, when set, points it at another server (the stub in stubs/).
     */
    static APIService getAPIService() {
        return RetrofitClient.getClient(System.getProperty("charlie.api.url", BASE_URL)).create(APIService.class);
    }
}
