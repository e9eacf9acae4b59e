/*
 * AndroidAnnotations generates the client. It fills each {name} placeholder from the parameter of
 * that name and sends a GET to the root URL plus the path. Gson then converts the JSON answer into
 * a Status or an AppItemAdapter array.
 */
package com.pelbevo.uygulamam.api;

import com.pelbevo.uygulamam.adapter.AppItemAdapter;
import com.pelbevo.uygulamam.models.Status;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://www.appserver.example/api", converters = { GsonHttpMessageConverter.class })
public interface RestClient extends RestClientErrorHandling {

    @Get("/login?key={key}&email={email}&password={password}")
    Status checkLogin(String key, String email, String password);

    @Get("/apps?key={key}&user={user}")
    AppItemAdapter[] getApps(String key, int user);
}
