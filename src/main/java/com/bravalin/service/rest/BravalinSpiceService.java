package com.bravalin.service.rest;

import com.octo.android.robospice.GsonSpringAndroidSpiceService;
import com.bravalin.util.RestTemplateUtils;

import org.springframework.web.client.RestTemplate;

/**
 * Runs the requests with the RestTemplate that reads the server's envelope.
 */
public class BravalinSpiceService extends GsonSpringAndroidSpiceService {

    @Override
    public RestTemplate createRestTemplate() {
        return RestTemplateUtils.createRestTemplate(this);
    }
}
