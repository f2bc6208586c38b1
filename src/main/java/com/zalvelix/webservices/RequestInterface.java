/*
 * Declares the Retrofit calls to the greeting service: a paged template-list query and a
 * greeting-creation POST. Both run asynchronously and hand their results to a Callback.
 */
package com.zalvelix.webservices;

import com.zalvelix.helpers.AppConstant;
import com.zalvelix.webservices.request.CreateGreeting;
import com.zalvelix.webservices.response.CreateGreetingResponse;
import com.zalvelix.webservices.response.TemplateListResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RequestInterface {

	/**
	 * TemplateAdapter also puts this in front of relative thumbnail and file paths.
	 */
	public static final String BASE_URL = AppConstant.HTTPS + "://greetings.example:8080/VideoGreetingServices/";

	@GET("/templates/")
	public void getTemplateList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize,

	@Query("domain") String domain, Callback<TemplateListResponse> response);

	@POST("/greeting/")
	public void createGreeting(@Body CreateGreeting request, Callback<CreateGreetingResponse> response);
}
