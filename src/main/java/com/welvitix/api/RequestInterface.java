/*
 * Declares the Retrofit endpoints that fetch levels, fetch questions and update points; each call
 * runs asynchronously and reports back through its Callback. The level number goes into the URL
 * path, while userId, domain and token are sent as query parameters. The three base URL constants
 * name server hosts that these relative paths are appended to.
 */
package com.welvitix.api;

import com.welvitix.api.models.LevelEnvelope;
import com.welvitix.api.models.QuestionEnvelope;
import com.welvitix.api.models.ResponseEnvelope;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RequestInterface {
	public static final String AWS1_BASE_URL = "http://aws1.game-server.example:8081/appserv";
	public static final String AWS2_BASE_URL = "https://aws2.game-server.example:8443/appserv";
	public static final String UAT_BASE_URL = "http://uat.game-server.example:8081/uat/appserv";

	@GET("/tictac/gll/")
	public void getLevelList(@Query("userId") String userId,
			@Query("domain") String domain, @Query("token") String token,
			Callback<LevelEnvelope> response);

	@GET("/tictac/gql/{level}")
	public void getQuestionList(@Path("level") int level,
			@Query("userId") String userId, @Query("domain") String domain,
			@Query("token") String token, Callback<QuestionEnvelope> response);

	@GET("/tictac/upp/{level}")
	public void updatePlayerPoints(@Path("level") int level,
			@Query("userId") String userId, @Query("domain") String domain,
			@Query("token") String token, Callback<ResponseEnvelope> response);
}
