package com.niit.charlie.comman.remote;

class ApiUtils {

    private static String BASE_URL = "https://staging-api.example/";

    private ApiUtils() {

    }

    /**
     * Builds a fresh service from RetrofitClient for BASE_URL on every request.
     */
    static APIService getAPIService() {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }
}
