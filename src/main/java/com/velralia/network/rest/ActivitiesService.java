/*
 * Declares the client's REST endpoints as a Retrofit 1 interface, covering sign-up and sign-in,
 * profiles, broadcasts and polls, groups, notifications, branding, magazine contests and
 * evaluation, metrics and rankings, badges, challenges, milestones, teams and rewards. Retrofit
 * turns each annotated method into one HTTP request. The path template and the @Path, @Query,
 * @Part, @Field and @Body parameters become the URL and body, and the parsed result or error comes
 * back through the trailing Callback. The interface keeps no state, so the caller supplies the
 * session values (userId, domain, token, v) on each call. Only getStarted, sendOtp and signin go
 * without a token.
 */
package com.velralia.network.rest;

import com.velralia.network.response.banner.BannerResponse;
import com.velralia.network.response.signup.DesignationResponse;
import com.velralia.network.response.user.FrontLineManagersResponse;
import com.velralia.network.rest.response.ActivityResponse;
import com.velralia.network.rest.response.BasicResponse;
import com.velralia.network.rest.response.BrandingResponse;
import com.velralia.network.rest.response.BroadcastTypeResponse;
import com.velralia.network.rest.response.ConfigMenuResponse;
import com.velralia.network.rest.response.GetRxResponse1;
import com.velralia.network.rest.response.GetStartedResponse;
import com.velralia.network.rest.response.MagazineNameResponse;
import com.velralia.network.rest.response.MetricsResponse;
import com.velralia.network.rest.response.NotificationGetResponse;
import com.velralia.network.rest.response.OverallRankResponse;
import com.velralia.network.rest.response.PlayerImageResponse;
import com.velralia.network.rest.response.ProfileResponse;
import com.velralia.network.rest.response.RankInTeamResponse;
import com.velralia.network.rest.response.ReceivePollResponce;
import com.velralia.network.rest.response.RewardHistoryResponce;
import com.velralia.network.rest.response.RewardsResponse;
import com.velralia.network.rest.response.SendOtpResponse;
import com.velralia.network.rest.response.TeamRankResponse;
import com.velralia.network.rest.response.UserActivityResponse;
import com.velralia.network.rest.response.broadcast.CommentPostResponse;
import com.velralia.network.rest.response.broadcast.DeleteBroadcastResponse;
import com.velralia.network.rest.response.broadcast.GetBroadcastDetailResponse;
import com.velralia.network.rest.response.broadcast.GetBroadcastLikesResponse;
import com.velralia.network.rest.response.broadcast.GetBroadcastListResponse;
import com.velralia.network.rest.response.broadcast.GetCommentList;
import com.velralia.network.rest.response.broadcast.GetLikesList;
import com.velralia.network.rest.response.broadcast.LikePostResponse;
import com.velralia.network.rest.response.groupusers.GroupDetailResponse;
import com.velralia.network.rest.response.groupusers.GroupUserResponse;
import com.velralia.network.rest.response.groupusers.JoinGroupResponse;
import com.galtaza.sibofix.badges.responses.BadgesResponse;
import com.galtaza.sibofix.challenges.responses.ChallengeEditResponse;
import com.galtaza.sibofix.challenges.responses.ChallengesResponse;
import com.galtaza.sibofix.challenges.responses.CreateChallenge;
import com.galtaza.sibofix.magazine.envelopes.MagazineEval;
import com.galtaza.sibofix.magazine.responses.CommentMediaResponse;
import com.galtaza.sibofix.magazine.responses.GetMagazineDetalResponse;
import com.galtaza.sibofix.magazine.responses.MagazineCommonResponses;
import com.galtaza.sibofix.magazine.responses.MagazineContestEditResponse;
import com.galtaza.sibofix.magazine.responses.MagazineEvaluateParamsResponse;
import com.galtaza.sibofix.magazine.responses.MagazineListResponse;
import com.galtaza.sibofix.magazine.responses.MagazineMediaListResponse;
import com.galtaza.sibofix.magazine.responses.MagazineParticipantsResponse;
import com.galtaza.sibofix.magazine.responses.MagazineRatingResponse;
import com.galtaza.sibofix.magazine.responses.MediaDataResponse;
import com.galtaza.sibofix.magazine.responses.MediaOperationsResponse;
import com.galtaza.sibofix.milestones.responses.CreateMilestone;
import com.galtaza.sibofix.milestones.responses.MetricListResponse;
import com.galtaza.sibofix.milestones.responses.MilestoneCommonResponses;
import com.galtaza.sibofix.milestones.responses.MilestoneListResponse;
import com.galtaza.sibofix.model.SubordinatesModel;
import com.galtaza.sibofix.model.TeamInfoModel;
import com.galtaza.sibofix.model.activities.ReportConfigResponse;
import com.galtaza.sibofix.util.CommonResponse;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface ActivitiesService {

    /*================ Sign up and sign in ===============*/
    @Multipart
    @POST("/auth/signup")
    void setProfile(@Part("userName") String userName,
                    @Part("designation") String designationType,
                    @Part("image") TypedFile typedFile,
                    @Query(value = "userId") String userId,
                    @Query(value = "domain") String domain, @Query("token") String token,
                    Callback<SendOtpResponse> cb);

    /**
     * Differs from setProfile by posting to /auth/msignup and by adding contactNo, zone, region
     * and hq parts plus the v query value. String parts are wrapped as plain text parts. A null
     * image file leaves the image part out instead of sending an empty one.
     */
    @Multipart
    @POST("/auth/msignup")
    void setProfile1(@Part("userName") String userName,
                     @Part("designation") String designationType,
                     @Part("contactNo") String contactNo,
                     @Part("zone") String zone,
                     @Part("region") String region,
                     @Part("hq") String hq,
                     @Part("image") TypedFile typedFile,
                     @Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query("token") String token,
                     @Query(value = "v") String version,
                     Callback<SendOtpResponse> cb);


    /**
     * Takes no path segment, but the trailing slash in the template is sent exactly as written.
     * The result is parsed into a DesignationResponse, which the signup calls can draw their
     * designation value from.
     */
    @GET("/usr/gd/")
    void getDesignations(@Query(value = "userId") String userId,
                         @Query(value = "domain") String domain, @Query("token") String token,
                         @Query(value = "v") String version,
                         Callback<DesignationResponse> cb);

    /**
     * Reads the managers list from /usr/gfsm/, with a trailing slash. updateFrontLineManagers
     * writes its two manager ids back through /usr/ufsm, and that call's result is parsed as a
     * MagazineCommonResponses.
     */
    @GET("/usr/gfsm/")
    void getFrontLineManagers(@Query(value = "userId") String userId,
                              @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                              Callback<FrontLineManagersResponse> cb);

    /**
     * Carries only the domain and no userId or token, so it can run before any session exists.
     * Retrofit URL-encodes the email as a path segment, so the "@" in it reaches the server as %40
     * and stays inside one segment.
     */
    @GET("/auth/signin/{companyEmail}")
    void getStarted(@Path("companyEmail") String companyEmail, @Query("domain") String domain,
                    Callback<GetStartedResponse> cb);

    /**
     * All three path values are required, and a null in any one of them throws before sending.
     * This call has no token, and a null pushRegistrationId is omitted from the query string
     * instead of being sent empty. The result shares SendOtpResponse with the signup calls.
     */
    @GET("/auth/votp/{otp}/{deviceId}/{deviceType}")
    void sendOtp(@Path("otp") String sOtp,
                 @Path("deviceId") String deviceId, @Path("deviceType") String deviceType,
                 @Query(value = "domain") String domain,
                 @Query(value = "userId") String userId, @Query(value = "v") String version,
                 @Query(value = "pushRegistrationId") String pushRegistrationId,
                 Callback<SendOtpResponse> cb);

    /**
     * The mobile-number counterpart of getStarted. It parses into the same GetStartedResponse
     * type, so one handler can serve both sign-in routes, and it too needs only the domain.
     */
    @GET("/auth/signinwmn/{mobileNo}")
    void signin(@Path("mobileNo") String mobileNo, @Query(value = "domain") String domain,
                Callback<GetStartedResponse> cb);

    /*================ Retrieve User Profile ===============*/

    @GET("/usr/gup/{timeInMills}")
    void retrieveUserProfileOnLand(@Path("timeInMills") String timeInMills, @Query(value = "userId") String userId,
                                   @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                                   Callback<ProfileResponse> cb);


    /**
     * Hits /usr/gup with no extra segment. retrieveUserProfileOnLand puts a timeInMills value
     * after the same prefix, so the two requests differ only in that segment and both parse into
     * ProfileResponse.
     */
    @GET("/usr/gup")
    void retrieveUserProfilePullToRefresh(@Query(value = "userId") String userId,
                                          @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                                          Callback<ProfileResponse> cb);

    /**
     * The part keys here are name, contectNo, headOffice and region, while setProfile1 uses
     * userName, contactNo and hq. The keys must match the server, so neither form's keys can be
     * reused for the other. A null image drops the image part, which lets a text-only update go
     * through.
     */
    @Multipart
    @POST("/usr/uup")
    void updateProfile(@Part("name") String userName,
                       @Part("designation") String designationType,
                       @Part("contectNo") String contactNo,
                       @Part("region") String myRegion,
                       @Part("headOffice") String myHeadOffice,
                       @Part("zone") String myZone,
                       @Part("image") TypedFile typedFile,
                       @Query(value = "userId") String userId,
                       @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                       Callback<ProfileResponse> cb);

    /*============ Reports and broadcasts ================*/

    @GET("/bot/rrt/{uuid}/{startDate}/{endDate}/{recipientEmail}")
    void sendReport(@Path("uuid") long uuid, @Path("startDate") String startDate,
                    @Path("endDate") String endDate, @Path("recipientEmail") String recipientEmail,
                    @Query("userId") String userId, @Query("domain") String domain, @Query("token") String token,
                    @Query(value = "v") String version,
                    Callback<CommonResponse> cb);

    /**
     * Sends the full image and its thumbnail as two separate file parts, and either one may be
     * null and is then omitted. viewerUsers and viewerGroups each travel as one text part, so the
     * caller must pack a whole recipient list into the single string the server expects.
     */
    @Multipart
    @POST("/bc/pbc")
    void sendBroadcast(@Part("typeId") String typeId,
                       @Part("title") String title,
                       @Part("detail") String detail,
                       @Part("image") TypedFile typedFile,
                       @Part("imageThumb") TypedFile typedFileThumb,
                       @Part("viewerUsers") String viewerUsers,
                       @Part("viewerGroups") String viewerGroups,
                       @Part("platform") String platform,
                       @Part("sender") String sender,
                       @Query(value = "userId") String userId,
                       @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                       Callback<BasicResponse> cb);

    /**
     * Sends every poll field, including the whole options list and the expiry date, as one text
     * part each, in a format the caller must build. The reply is parsed as SendOtpResponse, the
     * same type the auth calls use.
     */
    @Multipart
    @POST("/bc/cp")
    void setPoll(@Part("pollType") String pollType,
                 @Part("question") String question,
                 @Part("options") String options,
                 @Part("viewerUsers") String viewerUsers,
                 @Part("viewerGroups") String viewerGroups,
                 @Part("expiryDate") String expiryDate,
                 @Query(value = "userId") String userId,
                 @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                 Callback<SendOtpResponse> cb);

    @FormUrlEncoded
    @POST("/bc/rur")
    void commentBroadcast(@Field("pollId") long pollId,
                          @Field("response") String response,
                          @Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                          Callback<SendOtpResponse> cb);

    /**
     * Takes the poll id as an int, while commentBroadcast takes it as a long. A poll id above
     * Integer.MAX_VALUE can therefore be answered but not fetched through this method.
     */
    @GET("/bc/gpr/{pollId}")
    void getPollResponce(@Path("pollId") int pollId,
                         @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                         Callback<ReceivePollResponce> cb);

    // ---------- Advance broadcast --------//

    @GET("/bc/gmap/{action}/{pageNo}")
    void getMyAppreciationsList(@Path("action") String action, @Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                                @Query(value = "domain") String domain, @Query("token") String token,
                                @Query(value = "v") String version,
                                Callback<GetBroadcastListResponse> cb);

    /**
     * Has the same shape as getMyAppreciationsList: an action string and a page number in the
     * path, and the same GetBroadcastListResponse. Only the prefix differs (gmbc versus gmap), so
     * one list handler can take either result.
     */
    @GET("/bc/gmbc/{action}/{pageNo}")
    void getMyBroadcastList(@Path("action") String action, @Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                            @Query(value = "domain") String domain,
                            @Query("token") String token, @Query(value = "v") String version,
                            Callback<GetBroadcastListResponse> cb);

    /**
     * The template name pageNumber differs from the Java parameter name pageNo. Retrofit matches
     * on the annotation value, so renaming the Java parameter is harmless but changing
     * "pageNumber" in the annotation alone breaks the binding.
     */
    @GET("/bc/gbcl/{pageNumber}")
    void getBroadcastList(@Path("pageNumber") int pageNo, @Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query("token") String token,
                          @Query(value = "v") String version,
                          Callback<GetBroadcastListResponse> cb);

    /**
     * The keyword is URL-encoded into its own path segment, with spaces sent as %20, so a slash
     * typed by the user cannot split the path. Results come back in pages through the same list
     * type as the other broadcast lists.
     */
    @GET("/bc/sbc/{searchKeyWord}/{pageNo}")
    void getSearchBroadcastList(@Path("searchKeyWord") String searchKeyWord, @Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                                @Query(value = "domain") String domain, @Query("token") String token,
                                @Query(value = "v") String version,
                                Callback<GetBroadcastListResponse> cb);

    /**
     * Fetches one broadcast by its long id into GetBroadcastDetailResponse. The same id feeds
     * postLike, postComment, the likes and comments lists, and deleteBroadcast.
     */
    @GET("/bc/gbc/{bcID}")
    void getBroadcastDetail(@Path("bcID") long bcID, @Query(value = "userId") String userId,
                            @Query(value = "domain") String domain, @Query("token") String token,
                            @Query(value = "v") String version,
                            Callback<GetBroadcastDetailResponse> cb);

    /**
     * Sends the like as a GET with the broadcast id in the path and no body. The result is parsed
     * as LikePostResponse, which holds whatever like state the server returns.
     */
    @GET("/bc/lbc/{bcId}")
    void postLike(@Path("bcId") long bcId, @Query(value = "userId") String userId,
                  @Query(value = "domain") String domain, @Query("token") String token,
                  @Query(value = "v") String version,
                  Callback<LikePostResponse> cb);

    /**
     * The long bcId is not a String, so Retrofit passes it through the adapter's converter to
     * build its part instead of wrapping it as plain text. The media file is optional, and a null
     * file leaves a text-only comment.
     */
    @Multipart
    @POST("/bc/cbc")
    void postComment(@Part("bcId") long bcId,
                     @Part("comment") String comment,
                     @Part("media") TypedFile typedFile,
                     @Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query("token") String token,
                     @Query(value = "v") String version,
                     Callback<CommentPostResponse> cb);

    /**
     * Parses into GetBroadcastLikesResponse from /bc/gbcls. getAllLikes reads /bc/gbcll for the
     * same id into GetLikesList, so the two paths differ by one letter and must not be swapped.
     */
    @GET("/bc/gbcls/{bcID}")
    void getBroadcastLikes(@Path("bcID") long bcId, @Query(value = "userId") String userId,
                           @Query(value = "domain") String domain,
                           @Query("token") String token, @Query(value = "v") String version,
                           Callback<GetBroadcastLikesResponse> cb);


    /**
     * Returns every comment for one broadcast, with no page number in the path, parsed into
     * GetCommentList.
     */
    @GET("/bc/gbccl/{bcId}")
    void getAllComments(@Path("bcId") long bcId, @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain, @Query("token") String token,
                        @Query(value = "v") String version,
                        Callback<GetCommentList> cb);


    /**
     * The list counterpart of getBroadcastLikes for the same broadcast id. Its result is parsed
     * into a different type, GetLikesList.
     */
    @GET("/bc/gbcll/{bcId}")
    void getAllLikes(@Path("bcId") long bcId, @Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query("token") String token,
                     @Query(value = "v") String version,
                     Callback<GetLikesList> cb);

    /**
     * Issues the delete as a GET with the id in the path. The outcome comes back as
     * DeleteBroadcastResponse for the caller to check.
     */
    @GET("/bc/dbc/{bcId}")
    void deleteBroadcast(@Path("bcId") long bcId, @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain, @Query("token") String token,
                         @Query(value = "v") String version,
                         Callback<DeleteBroadcastResponse> cb);

    /**
     * Sends every part sendBroadcast sends and adds apReceiverUsers and apReceiverGroups for the
     * people being appreciated. The sender part is named appreciator here. It posts to /bc/ca and
     * returns the same BasicResponse.
     */
    @Multipart
    @POST("/bc/ca")
    void sendAppreciation(@Part("typeId") String typeId,
                          @Part("title") String title,
                          @Part("detail") String detail,
                          @Part("image") TypedFile typedFile,
                          @Part("imageThumb") TypedFile typedFileThumb,
                          @Part("viewerUsers") String viewerUsers,
                          @Part("viewerGroups") String viewerGroups,
                          @Part("apReceiverUsers") String apReceiverUsers,
                          @Part("apReceiverGroups") String apReceiverGroups,
                          @Part("platform") String platform,
                          @Part("appreciator") String appreciator,
                          @Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                          Callback<BasicResponse> cb);

    // Broadcast Type Handling
    @GET("/bc/gbcst/{contentType}")
    void broadcastType(@Path("contentType") String contentType, @Query(value = "userId") String userId,
                       @Query(value = "domain") String domain, @Query("token") String token,
                       @Query(value = "v") String version,
                       Callback<BroadcastTypeResponse> cb);


    //--------------banner----------//
    @GET("/usr/gb")
    void getBanner(@Query(value = "userId") String userId,
                   @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                   Callback<BannerResponse> cb);

    //Get group detail
    @GET("/usr/ggd/{groupId}")
    void getGroupDetail(@Path("groupId") String groupId, @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                        Callback<GroupDetailResponse> cb);


    //Get group user list
    @GET("/usr/guagl/{timeInMillis}")
    void getGroupUserList(@Path("timeInMillis") long timeInMills, @Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                          Callback<GroupUserResponse> cb);


    //Get group user list
    @GET("/usr/guagl")
    void getGroupUserList(@Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                          Callback<GroupUserResponse> cb);


    //Get group user list by name
    @GET("/usr/guagfl/{type}/{name}")
    void getGroupUserListByName(@Path(value = "type") String query, @Path(value = "name") String name, @Query(value = "userId") String userId,
                                @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                                Callback<GroupUserResponse> cb);


    //Create new group
    @Multipart
    @POST("/usr/cgn")
    void createGroup(@Part("name") String name,
                     @Part("image") TypedFile typedFile,
                     @Part("usersList") String userList,
                     @Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query("token") String token,
                     @Query(value = "v") String version,
                     Callback<BasicResponse> cb);


    //Join a group
    @GET("/usr/jg/{groupId}")
    void joinGroup(@Path("groupId") String groupId, @Query(value = "userId") String userId,
                   @Query(value = "domain") String domain, @Query("token") String token,
                   @Query(value = "v") String version,
                   Callback<JoinGroupResponse> cb);


    //leave the group
    @GET("/usr/lg/{groupId}")
    void leaveGroup(@Path("groupId") String groupId, @Query(value = "userId") String userId,
                    @Query(value = "domain") String domain, @Query("token") String token, @Query(value = "v") String version,
                    Callback<BasicResponse> cb);


    //Update group details
    @Multipart
    @POST("/usr/ug")
    void updateGroupDetails(@Part("groupId") String groupId, @Part("groupName") String groupName,
                            @Part("accessMode") String accessMode, @Part("accessModeration") String accessModeration,
                            @Part("conversationMode") String conversationMode,
                            @Part("usersList") String usersList, @Part("adminsList") String adminsList,
                            @Part("image") TypedFile typedFile,
                            @Query("userId") String userId, @Query("domain") String domain,
                            @Query(value = "token") String token, @Query(value = "v") String version,
                            Callback<BasicResponse> cb);

    //Delete the group
    @GET("/usr/dg/{groupId}")
    void deleteGroup(@Path("groupId") String groupId, @Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query("token") String token,
                     @Query(value = "v") String version,
                     Callback<BasicResponse> cb);


    //Update front line managers
    @GET("/usr/ufsm/{firstMgrId}/{secondMgrId}/")
    void updateFrontLineManagers(@Path("firstMgrId") long firstMgrId, @Path("secondMgrId") long secondMgrId, @Query("userId") String userId,
                                 @Query("domain") String domain, @Query(value = "token") String token, @Query(value = "v") String version,
                                 Callback<MagazineCommonResponses> cb);

    /**
     * Sends no v query value, unlike most calls. The Cache-Control request header says a cached
     * response up to 180 seconds old is acceptable, so repeated loads of one media id within three
     * minutes may be answered from cache.
     */
    @GET("/media/gm/{source}/{mediaId}")
    @Headers("Cache-Control: max-age=180")
    void getImages(@Path("source") String type, @Path("mediaId") String mediaId,
                   @Query(value = "userId") String userId,
                   @Query(value = "domain") String domain, @Query(value = "token") String token,
                   Callback<PlayerImageResponse> cb);

    /**
     * Matches getImages exactly in path, parameters, cache header and response type, so both names
     * issue the same request. The source segment selects the media kind; magazineMediaDownload,
     * for example, fixes it to "magazine".
     */
    @GET("/media/gm/{source}/{mediaId}")
    @Headers("Cache-Control: max-age=180")
    void getMedia(@Path("source") String type, @Path("mediaId") String mediaId,
                  @Query(value = "userId") String userId,
                  @Query(value = "domain") String domain, @Query(value = "token") String token,
                  Callback<PlayerImageResponse> cb);

    //======================Notification Handling=============================================================
    @GET("/nfn/gn/{pageNo}")
    void retrieveNotification(@Path("pageNo") int pageNo, @Query("userId") String pUserId,
                              @Query("domain") String pDomain, @Query(value = "token") String token, @Query(value = "v") String version,
                              Callback<NotificationGetResponse> cb);

    /**
     * Belongs to the paged notification family. Each member takes an int page number in the path
     * and returns a NotificationGetResponse, and the path segment alone selects the filter: gn for
     * all, grn for rejected, gan for accepted, and the gmr* forms for the user's own requests.
     */
    @GET("/nfn/grn/{pageNo}")
    void getRejectedNotifications(@Path("pageNo") int pageNo, @Query("userId") String pUserId,
                                  @Query("domain") String pDomain, @Query(value = "token") String token, @Query(value = "v") String version,
                                  Callback<NotificationGetResponse> cb);

    /**
     * Reads the accepted filter from /nfn/gan and pages it the same way as the rejected list.
     */
    @GET("/nfn/gan/{pageNo}")
    void getAcceptedNotifications(@Path("pageNo") int pageNo, @Query("userId") String pUserId,
                                  @Query("domain") String pDomain, @Query(value = "token") String token, @Query(value = "v") String version,
                                  Callback<NotificationGetResponse> cb);


    /**
     * Lists the user's own requests that were accepted, from /nfn/gmran.
     */
    @GET("/nfn/gmran/{pageNo}")
    void getMyRequestAcceptedNotifications(@Path("pageNo") int pageNo, @Query("userId") String pUserId,
                                           @Query("domain") String pDomain, @Query(value = "token") String token,
                                           @Query(value = "v") String version,
                                           Callback<NotificationGetResponse> cb);


    /**
     * Lists all of the user's own requests, from /nfn/gmrn. The gmran and gmrrn calls narrow this
     * list to accepted or rejected ones.
     */
    @GET("/nfn/gmrn/{pageNo}")
    void retrieveMyRequestNotification(@Path("pageNo") int pageNo, @Query("userId") String pUserId,
                                       @Query("domain") String pDomain, @Query(value = "token") String token, @Query(value = "v") String version,
                                       Callback<NotificationGetResponse> cb);

    /**
     * Lists the user's own requests that were rejected, from /nfn/gmrrn.
     */
    @GET("/nfn/gmrrn/{pageNo}")
    void getMyRequestRejectedNotifications(@Path("pageNo") int pageNo, @Query("userId") String pUserId,
                                           @Query("domain") String pDomain, @Query(value = "token") String token,
                                           @Query(value = "v") String version,
                                           Callback<NotificationGetResponse> cb);

    /**
     * Posts the chosen action for one notification as form fields. A null comment drops that field
     * from the body, so an action can be sent without a comment.
     */
    @FormUrlEncoded
    @POST("/nfn/aon")
    void actionNotification(@Field("notificationId") String noticationId,
                            @Field("action") String action,
                            @Field("comment") String comment,
                            @Query("userId") String pUserId,
                            @Query("domain") String pDomain, @Query(value = "token") String token, @Query(value = "v") String version,
                            Callback<NotificationGetResponse> cb);


    /**
     * Sends the whole set of notification ids as a single form field, so the caller must join them
     * into the one string format the server parses.
     */
    @FormUrlEncoded
    @POST("/nfn/uns")
    void readListNotification(@Field("notificationsList") String notificationsList,
                              @Query("userId") String pUserId,
                              @Query("domain") String pDomain,
                              @Query(value = "token") String token,
                              @Query(value = "v") String version,
                              Callback<NotificationGetResponse> cb);

    //==================Branding==================
    @GET("/config/gbc")
    void getBranding(@Query(value = "userId") String pUserId,
                     @Query(value = "domain") String pDomain,
                     @Query(value = "token") String token, @Query(value = "v") String version,
                     Callback<BrandingResponse> cb);


    //===================MAgazine handling involves magazine APIs==========================================
    @GET("/mgz/gml/{magazineId}/{filter}")
    void getMagazineMediaList(@Path(value = "magazineId") long magazineId,
                              @Path(value = "filter") int filter,
                              @Query(value = "userId") String pUserId,
                              @Query(value = "domain") String pDomain,
                              @Query(value = "token") String token,
                              @Query(value = "v") String version,
                              Callback<MagazineMediaListResponse> cb);

    /**
     * The Java parameter is named magazineId but fills the mediaId segment of /media/gm/magazine/,
     * which is the getMedia path with source fixed to "magazine". The callback asks the converter
     * for a String instead of a model type.
     */
    @GET("/media/gm/magazine/{mediaId}")
    void magazineMediaDownload(@Path(value = "mediaId") long magazineId,
                               @Query(value = "userId") String pUserId,
                               @Query(value = "domain") String pDomain,
                               @Query(value = "token") String token,
                               @Query(value = "v") String version,
                               Callback<String> cb);

    /**
     * Sends both ids as non-String parts, so the converter encodes them, plus an optional media
     * file. The reply is a MediaOperationsResponse, the type the like and delete calls return too.
     */
    @Multipart
    @POST("/mgz/cmm")
    void newCommentMagazineMedia(@Part("magazineId") long magazineId,
                                 @Part("magazineMediaId") long magazineMediaId,
                                 @Part("comment") String comment,
                                 @Part("media") TypedFile typedFile,
                                 @Query(value = "userId") String pUserId,
                                 @Query(value = "domain") String pDomain,
                                 @Query(value = "token") String token,
                                 @Query(value = "v") String version,
                                 Callback<MediaOperationsResponse> cb);

    /**
     * Reads the likes for one media item within one magazine. Both ids are required path segments,
     * and it shares MediaDataResponse with newGetMagazineMediaComment and visitMagazineMedia.
     */
    @GET("/mgz/gmml/{magazineId}/{mediaId}")
    void newGetMagazineMediaLike(@Path(value = "magazineId") long magazineId,
                                 @Path(value = "mediaId") long mediaId,
                                 @Query(value = "userId") String pUserId,
                                 @Query(value = "domain") String pDomain,
                                 @Query(value = "token") String token,
                                 @Query(value = "v") String version,
                                 Callback<MediaDataResponse> cb);

    /**
     * Likes one media item through a GET with both ids in the path. The result type matches
     * newDeleteMagazineMedia.
     */
    @GET("/mgz/lmm/{magazineId}/{mediaId}")
    void newLikeMagazineMedia(@Path(value = "magazineId") long magazineId,
                              @Path(value = "mediaId") long mediaId,
                              @Query(value = "userId") String pUserId,
                              @Query(value = "domain") String pDomain,
                              @Query(value = "token") String token,
                              @Query(value = "v") String version,
                              Callback<MediaOperationsResponse> cb);

    /**
     * Deletes one media item by magazine and media id, also through a GET, and answers with a
     * MediaOperationsResponse.
     */
    @GET("/mgz/dmm/{magazineId}/{mediaId}")
    void newDeleteMagazineMedia(@Path(value = "magazineId") long magazineId,
                                @Path(value = "mediaId") long mediaId,
                                @Query(value = "userId") String pUserId,
                                @Query(value = "domain") String pDomain,
                                @Query(value = "token") String token,
                                @Query(value = "v") String version,
                                Callback<MediaOperationsResponse> cb);


    /**
     * Shares the /mgz/gmd path with getMagazineDetails but takes a long id and parses into
     * MagazineMediaListResponse. The same server body can therefore be read as two different model
     * types, depending on which method is called.
     */
    @GET("/mgz/gmd/{magazineId}")
    void newGetMagazineDetails(@Path(value = "magazineId") long magazineId,
                               @Query(value = "userId") String pUserId,
                               @Query(value = "domain") String pDomain,
                               @Query(value = "token") String token,
                               @Query(value = "v") String version,
                               Callback<MagazineMediaListResponse> cb);

    /**
     * Shares the /mgz/gml prefix with getMagazineMediaList. Only the segment count tells them
     * apart: /mgz/gml/2 asks for page 2, while /mgz/gml/15/1 asks for magazine 15 with filter 1.
     */
    @GET("/mgz/gml/{pageNo}")
    void newGetMagazineList(@Path(value = "pageNo") int pageNo,
                            @Query(value = "userId") String pUserId,
                            @Query(value = "domain") String pDomain,
                            @Query(value = "token") String token,
                            @Query(value = "v") String version,
                            Callback<MagazineListResponse> cb);

    /**
     * Reads the comments for one media item, returning the same MediaDataResponse as the like
     * lookup.
     */
    @GET("/mgz/gmmc/{magazineId}/{mediaId}")
    void newGetMagazineMediaComment(@Path(value = "magazineId") long magazineId,
                                    @Path(value = "mediaId") long mediaId,
                                    @Query(value = "userId") String pUserId,
                                    @Query(value = "domain") String pDomain,
                                    @Query(value = "token") String token,
                                    @Query(value = "v") String version,
                                    Callback<MediaDataResponse> cb);

    /**
     * Records a visit to a media item with a GET, and the server replies with the media data.
     */
    @GET("/mgz/vmm/{magazineId}/{mediaId}")
    void visitMagazineMedia(@Path(value = "magazineId") long magazineId,
                            @Path(value = "mediaId") long mediaId,
                            @Query(value = "userId") String pUserId,
                            @Query(value = "domain") String pDomain,
                            @Query(value = "token") String token,
                            @Query(value = "v") String version,
                            Callback<MediaDataResponse> cb);


    /**
     * The id part key is spelled megazineId here, while the other magazine calls use magazineId;
     * the key is sent exactly as written. Up to three renditions of one file go as separate parts,
     * and any null one is left out.
     */
    @Multipart
    @POST("/mgz/umm")
    void addMedia(@Part("megazineId") long megazineId,
                  @Part("title") String title,
                  @Part("mediaDescription") String mediaDescription,
                  @Part("mediaType") String mediaType,
                  @Part("media") TypedFile typedFileOriginal,
                  @Part("mediaBig") TypedFile typedFileBig,
                  @Part("mediaSmall") TypedFile typedFileSmall,
                  @Query(value = "userId") String userId,
                  @Query(value = "domain") String domain, @Query("token") String token,
                  @Query(value = "v") String version,
                  Callback<CommentPostResponse> cb);

    /**
     * Looks up magazine names for one media type, passed as a path string.
     */
    @GET("/mgz/gmn/{mediaType}")
    void getMagazineName(@Path(value = "mediaType") String mediatype,
                         @Query(value = "userId") String pUserId,
                         @Query(value = "domain") String pDomain,
                         @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         Callback<MagazineNameResponse> cb);

    /**
     * Starts the contest for one magazine. stopMagazineContest takes the same arguments and
     * returns the same MagazineCommonResponses.
     */
    @GET("/mgz/startmc/{magazineId}")
    void startMagazineContest(@Path(value = "magazineId") long magazineId,
                              @Query(value = "userId") String pUserId,
                              @Query(value = "domain") String pDomain,
                              @Query(value = "token") String token,
                              @Query(value = "v") String version,
                              Callback<MagazineCommonResponses> cb);

    /**
     * Stops the contest for one magazine, the reverse of startMagazineContest.
     */
    @GET("/mgz/stopmc/{magazineId}")
    void stopMagazineContest(@Path(value = "magazineId") long magazineId,
                             @Query(value = "userId") String pUserId,
                             @Query(value = "domain") String pDomain,
                             @Query(value = "token") String token,
                             @Query(value = "v") String version,
                             Callback<MagazineCommonResponses> cb);

    /**
     * Fetches the evaluation outcome for one media item, parsed into MagazineRatingResponse.
     */
    @GET("/mgz/gmer/{magazineId}/{mediaId}")
    void getMediaEvalResult(@Path(value = "magazineId") long magazineId,
                            @Path(value = "mediaId") long mediaId,
                            @Query(value = "userId") String pUserId,
                            @Query(value = "domain") String pDomain,
                            @Query(value = "token") String token,
                            @Query(value = "v") String version,
                            Callback<MagazineRatingResponse> cb);

    /**
     * Takes an int magazineId, so ids beyond the int range cannot be passed here, although the
     * same path is reachable through newGetMagazineDetails with a long.
     */
    @GET("/mgz/gmd/{magazineId}")
    void getMagazineDetails(@Path(value = "magazineId") int magazineId,
                            @Query(value = "userId") String pUserId,
                            @Query(value = "domain") String pDomain,
                            @Query(value = "token") String token,
                            @Query(value = "v") String version,
                            Callback<GetMagazineDetalResponse> cb);

    /**
     * The trailing slash after mediaId is part of the URL sent. getMagazineInActiveParticipants
     * differs only by the extra "i" in gmiap, so the two calls return the active and the inactive
     * lists in the same response type.
     */
    @GET("/mgz/gmap/{magazineId}/{mediaId}/")
    void getMagazineActiveParticipants(@Path(value = "magazineId") long magazineId,
                                       @Path(value = "mediaId") long mediaId,
                                       @Query(value = "userId") String userId,
                                       @Query(value = "domain") String domain,
                                       @Query(value = "token") String token,
                                       @Query(value = "v") String version,
                                       Callback<MagazineParticipantsResponse> magazineParticipantResponseCallback);

    /**
     * Returns the inactive participants for one media item.
     * sendMagazineInActiveParticipantsNotification takes the same two ids.
     */
    @GET("/mgz/gmiap/{magazineId}/{mediaId}/")
    void getMagazineInActiveParticipants(@Path(value = "magazineId") long magazineId,
                                         @Path(value = "mediaId") long mediaId,
                                         @Query(value = "userId") String userId,
                                         @Query(value = "domain") String domain,
                                         @Query(value = "token") String token,
                                         @Query(value = "v") String version,
                                         Callback<MagazineParticipantsResponse> magazineParticipantResponseCallback);

    /**
     * The detailing-contest variant keys on the magazine alone, with no media id. Its result type
     * matches the magazine participant calls.
     */
    @GET("/mgz/gdcap/{magazineId}/")
    void getDetailingContestActiveParticipants(@Path(value = "magazineId") long magazineId,
                                               @Query(value = "userId") String userId,
                                               @Query(value = "domain") String domain,
                                               @Query(value = "token") String token,
                                               @Query(value = "v") String version,
                                               Callback<MagazineParticipantsResponse> magazineParticipantResponseCallback);

    /**
     * Reads the inactive counterpart of getDetailingContestActiveParticipants from gdciap.
     */
    @GET("/mgz/gdciap/{magazineId}/")
    void getDetailingContestInActiveParticipants(@Path(value = "magazineId") long magazineId,
                                                 @Query(value = "userId") String userId,
                                                 @Query(value = "domain") String domain,
                                                 @Query(value = "token") String token,
                                                 @Query(value = "v") String version,
                                                 Callback<MagazineParticipantsResponse> magazineParticipantResponseCallback);

    /**
     * Triggers notices to the detailing contest's inactive participants and reports the outcome
     * through MagazineCommonResponses.
     */
    @GET("/mgz/sdciapn/{magazineId}/")
    void sendDetailingContestInActiveParticipantsNotification(@Path(value = "magazineId") long magazineId,
                                                              @Query(value = "userId") String userId,
                                                              @Query(value = "domain") String domain,
                                                              @Query(value = "token") String token,
                                                              @Query(value = "v") String version,
                                                              Callback<MagazineCommonResponses> magazineCommonResponseCallback);

    /**
     * Takes the same ids as getMagazineInActiveParticipants, so the list the user saw and the
     * notice target the same magazine and media item.
     */
    @GET("/mgz/smiapn/{magazineId}/{mediaId}/")
    void sendMagazineInActiveParticipantsNotification(@Path(value = "magazineId") long magazineId,
                                                      @Path(value = "mediaId") long mediaId,
                                                      @Query(value = "userId") String userId,
                                                      @Query(value = "domain") String domain,
                                                      @Query(value = "token") String token,
                                                      @Query(value = "v") String version,
                                                      Callback<MagazineCommonResponses> magazineCommonResponseCallback);


    /**
     * The count is the second path segment; publishing magazine 12 with a count of 3 requests
     * /mgz/pmcr/12/3. unPublishMagazineContestResult takes only the magazine id.
     */
    @GET("/mgz/pmcr/{magazineId}/{resultPublishCount}")
    void publishMagazineContestResult(@Path(value = "magazineId") long magazineId,
                                      @Path(value = "resultPublishCount") int resultPublishCount,
                                      @Query("userId") String userId,
                                      @Query("domain") String domain,
                                      @Query(value = "token") String token, @Query(value = "v") String version,
                                      Callback<MagazineCommonResponses> cb);

    /**
     * Reverses a publish for one magazine, with no count needed.
     */
    @GET("/mgz/upmcr/{magazineId}")
    void unPublishMagazineContestResult(@Path(value = "magazineId") long magazineId,
                                        @Query("userId") String userId,
                                        @Query("domain") String domain,
                                        @Query(value = "token") String token, @Query(value = "v") String version,
                                        Callback<MagazineCommonResponses> cb);

    /**
     * Posts to a root-level path with no module prefix. Unlike the other calls, userId, domain and
     * token travel as multipart parts and not as query values, and no v is sent.
     */
    @Multipart
    @POST("/submitRx")
    void sendRx(
            @Part("doctorName") String doctorName,
            @Part("rxGenerated") String rxGenerated,
            @Part("image") TypedFile image,
            @Part("imageName") String imageName,
            @Part("form") String form,
            @Part("userId") String userId,
            @Part("domain") String domain,
            @Part("token") String token,
            Callback<GetRxResponse1> getRxResponseCallback);

    //=================== Evaluation===========//
    @GET("/mgz/gaep/")
    void getAllEvalParam(@Query(value = "userId") String userId,
                         @Query(value = "domain") String domain,
                         @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         Callback<MagazineEvaluateParamsResponse> magazineEvaluateParamsResponseCallback);

    /**
     * Restricts the parameters to one magazine, while getAllEvalParam returns the full set. Both
     * parse into MagazineEvaluateParamsResponse.
     */
    @GET("/mgz/gmep/{magazineId}")
    void getMagazineEvalParam(@Path(value = "magazineId") long magazineId,
                              @Query(value = "userId") String userId,
                              @Query(value = "domain") String domain,
                              @Query(value = "token") String token,
                              @Query(value = "v") String version,
                              Callback<MagazineEvaluateParamsResponse> magazineEvaluateParamsResponseCallback);

    /**
     * The MagazineEval object is serialized by the adapter's converter as the whole request body.
     * A null body makes Retrofit throw before sending.
     */
    @POST("/mgz/evlm")
    void evaluateMedia(@Body MagazineEval MagazineEval,
                       @Query(value = "userId") String userId,
                       @Query(value = "domain") String domain,
                       @Query(value = "token") String token,
                       @Query(value = "v") String version,
                       Callback<MagazineCommonResponses> magazineCommonResponseCallback);

    /**
     * resultPublishCount and publish are an int and a boolean, so the converter encodes those
     * parts instead of sending them as plain text. The evaluator list goes under the key
     * evalutors, spelled as the server receives it.
     */
    @Multipart
    @POST("/mgz/cm")
    void createMagazine(@Part("type") String type,
                        @Part("title") String title,
                        @Part("description") String desc,
                        @Part("viewerGroups") String viewersGroups,
                        @Part("evalutors") String evals,
                        @Part("observers") String observers,
                        @Part("mediaTypes") String mediaType,
                        @Part("evalParams") String evalParams,
                        @Part("image") TypedFile imageOriginal,
                        @Part("imageThumb") TypedFile imageThumb,
                        @Part("evalType") String evalType,
                        @Part("resultPublishCount") int resultPublishCount,
                        @Part("publish") boolean publish,
                        @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain,
                        @Query("token") String token,
                        @Query(value = "v") String version,
                        Callback<CommentMediaResponse> cb);

    /**
     * Takes the same parts as createMagazine plus magazineId, and has no publish part. The key
     * spellings, such as evalutors, must stay identical to the create call's.
     */
    @Multipart
    @POST("/mgz/um")
    void updateMagazine(@Part("magazineId") long magazineId,
                        @Part("type") String type,
                        @Part("title") String title,
                        @Part("description") String desc,
                        @Part("viewerGroups") String viewerGroups,
                        @Part("evalutors") String evals,
                        @Part("observers") String observers,
                        @Part("mediaTypes") String mediaTypes,
                        @Part("evalParams") String evalParams,
                        @Part("image") TypedFile imageOriginal,
                        @Part("imageThumb") TypedFile imageThumb,
                        @Part("evalType") String evalType,
                        @Part("resultPublishCount") int resultPublishCount,
                        @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain,
                        @Query("token") String token,
                        @Query(value = "v") String version,
                        Callback<CommentMediaResponse> cb);


    /**
     * Loads the stored fields of one magazine into MagazineContestEditResponse, from which
     * updateMagazine's arguments can be taken.
     */
    @GET("/mgz/gmed/{magazineId}")
    void getMagazineEditingDetail(@Path(value = "magazineId") long magazineId,
                                  @Query(value = "userId") String userId,
                                  @Query(value = "domain") String domain,
                                  @Query(value = "token") String token,
                                  @Query(value = "v") String version,
                                  Callback<MagazineContestEditResponse> magazineContestEditResponseCallback);


    //    ======================Metrics Handling==================================================================

    @GET("/config/ami")
    void configMenu(@Query("domain") String domain, @Query("userId") String pUserId,
                    @Query(value = "token") String token, @Query(value = "v") String version,
                    Callback<ConfigMenuResponse> cb);

    /**
     * Carries two user ids. userId2 in the path names the user whose metrics are read, while the
     * userId query value is the caller's session id, so the two must not be swapped.
     */
    @GET("/npintle/umd/{competitionId}/{userId2}")
    void getMetricsManager(@Path(value = "competitionId") String competitionId, @Path(value = "userId2") String userId2,
                           @Query(value = "userId") String userId,
                           @Query(value = "domain") String domain,
                           @Query(value = "token") String token, @Query(value = "v") String version,
                           @Query(value = "deviceId") String deviceId,
                           Callback<MetricsResponse> cb);

    /**
     * Overloads getMetrics with a leading competitionId. Java picks the overload by argument
     * count, seven here against six, and this one returns MetricsResponse while the other returns
     * MetricListResponse.
     */
    @GET("/npintle/umd/{competitionId}")
    void getMetrics(@Path("competitionId") String competitionId, @Query(value = "userId") String userId,
                    @Query(value = "domain") String domain, @Query(value = "token") String token,
                    @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                    Callback<MetricsResponse> cb);

    /**
     * Without a competition id this reads /npintle/gm and returns the list of metrics, not the
     * data of one competition.
     */
    @GET("/npintle/gm")
    void getMetrics(@Query(value = "userId") String userId,
                    @Query(value = "domain") String domain, @Query(value = "token") String token,
                    @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                    Callback<MetricListResponse> cb);

    /**
     * Gives the overall ranking for one competition with no date window. overallRankFilter adds
     * interval, start and end segments.
     */
    @GET("/npintle/cpr/{competitionId}")
    void overallRank(@Path(value = "competitionId") String competitionId, @Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query(value = "token") String token,
                     @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                     Callback<OverallRankResponse> cb);


    /**
     * Places interval and both dates in the path in that order. They are plain strings, so their
     * format is decided by the caller, and a null in any of them throws before sending.
     */
    @GET("/npintle/cpr/{competitionId}/{interval}/{startDate}/{endDate}")
    void overallRankFilter(@Path(value = "competitionId") String competitionId, @Path(value = "interval") String interval,
                           @Path(value = "startDate") String startDate, @Path(value = "endDate") String endDate,
                           @Query(value = "userId") String userId,
                           @Query(value = "domain") String domain, @Query(value = "token") String token,
                           @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                           Callback<OverallRankResponse> cb);

    /**
     * The level is an int path segment; competition "7" at level 2 requests /npintle/gr/7/2.
     * Unlike overallRank, this call sends no deviceId.
     */
    @GET("/npintle/gr/{compId}/{level}")
    void newoverallRank(@Path(value = "compId") String compId, @Path(value = "level") int level,
                        @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain, @Query(value = "token") String token,
                        @Query(value = "v") String version,
                        Callback<OverallRankResponse> cb);

    /**
     * Adds interval and the two dates after the level, making a five-segment path. It too sends no
     * deviceId.
     */
    @GET("/npintle/gr/{compId}/{level}/{interval}/{startDate}/{endDate}")
    void newoverallRankFilter(@Path(value = "compId") String compId, @Path(value = "level") int level,
                              @Path(value = "interval") String interval, @Path(value = "startDate") String startDate,
                              @Path(value = "endDate") String endDate, @Query(value = "userId") String userId,
                              @Query(value = "domain") String domain, @Query(value = "token") String token,
                              @Query(value = "v") String version,
                              Callback<OverallRankResponse> cb);


    /**
     * Begins the /npintle/tpr family, which the server can tell apart only by segment count. One
     * segment is rankInTeam, two is rankInTeamFromTeamRank, three is the pseudo-player call and
     * four is rankInTeamFilter. Five is the team-rank filter and six is the pseudo-player filter.
     */
    @GET("/npintle/tpr/{competitionId}")
    void rankInTeam(@Path(value = "competitionId") String competitionId, @Query(value = "userId") String userId,
                    @Query(value = "domain") String domain, @Query(value = "token") String token,
                    @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                    Callback<RankInTeamResponse> cb);

    /**
     * Four segments after tpr: competition, interval, start and end. A three-segment call would
     * reach the pseudo-player route instead.
     */
    @GET("/npintle/tpr/{competitionId}/{interval}/{startDate}/{endDate}")
    void rankInTeamFilter(@Path(value = "competitionId") String competitionId, @Path(value = "interval") String interval,
                          @Path(value = "startDate") String startDate, @Path(value = "endDate") String endDate,
                          @Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query(value = "token") String token,
                          @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                          Callback<RankInTeamResponse> cb);

    /**
     * Three segments (competition, team and player). The order must be kept, because swapping
     * teamId and playerId still builds a valid URL.
     */
    @GET("/npintle/tpr/{competitionId}/{teamId}/{playerId}")
    void rankInTeamForPsuedoPlayer(@Path(value = "competitionId") String competitionId, @Path(value = "teamId") String teamId,
                                   @Path(value = "playerId") String playerId, @Query(value = "userId") String userId,
                                   @Query(value = "domain") String domain, @Query(value = "token") String token,
                                   @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                                   Callback<RankInTeamResponse> cb);

    /**
     * Six segments: the pseudo-player ids followed by interval and the two dates.
     */
    @GET("/npintle/tpr/{competitionId}/{teamId}/{playerId}/{interval}/{startDate}/{endDate}")
    void rankInTeamForPsuedoPlayerFilter(@Path(value = "competitionId") String competitionId, @Path(value = "teamId") String teamId,
                                         @Path(value = "playerId") String playerId, @Path(value = "interval") String interval,
                                         @Path(value = "startDate") String startDate, @Path(value = "endDate") String endDate,
                                         @Query(value = "userId") String userId, @Query(value = "domain") String domain,
                                         @Query(value = "token") String token, @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                                         Callback<RankInTeamResponse> cb);


    /**
     * Two segments (competition and team), used to rank within a team picked from the team
     * ranking.
     */
    @GET("/npintle/tpr/{competitionId}/{teamId}")
    void rankInTeamFromTeamRank(@Path(value = "competitionId") String competitionId, @Path(value = "teamId") String teamId,
                                @Query(value = "userId") String userId,
                                @Query(value = "domain") String domain, @Query(value = "token") String token,
                                @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                                Callback<RankInTeamResponse> cb);

    /**
     * Five segments: competition and team, then interval and both dates.
     */
    @GET("/npintle/tpr/{competitionId}/{teamId}/{interval}/{startDate}/{endDate}")
    void rankInTeamFromTeamRankFilter(@Path(value = "competitionId") String competitionId, @Path(value = "teamId") String teamId,
                                      @Path(value = "interval") String interval, @Path(value = "startDate") String startDate,
                                      @Path(value = "endDate") String endDate, @Query(value = "userId") String userId,
                                      @Query(value = "domain") String domain, @Query(value = "token") String token,
                                      @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                                      Callback<RankInTeamResponse> cb);

    /**
     * Uses the /npintle/gmt prefix that myTeam uses. Here the second segment is a coach id, giving
     * two segments against myTeam's one.
     */
    @GET("/npintle/gmt/{competitionId}/{coachId}")
    void rankInMyTeamFromMyTeamRank(@Path(value = "competitionId") String competitionId, @Path(value = "coachId") String coachId,
                                    @Query(value = "userId") String userId,
                                    @Query(value = "domain") String domain, @Query(value = "token") String token,
                                    @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                                    Callback<RankInTeamResponse> cb);

    /**
     * Five segments ending in a trailing slash, which is sent as written. myTeamFilter has four
     * segments with no trailing slash.
     */
    @GET("/npintle/gmt/{competitionId}/{coachId}/{interval}/{startDate}/{endDate}/")
    void rankInMyTeamFromMyTeamRankFilter(@Path(value = "competitionId") String competitionId, @Path(value = "coachId") String coachId,
                                          @Path(value = "interval") String interval, @Path(value = "startDate") String startDate,
                                          @Path(value = "endDate") String endDate, @Query(value = "userId") String userId,
                                          @Query(value = "domain") String domain, @Query(value = "token") String token,
                                          @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                                          Callback<RankInTeamResponse> cb);

    /**
     * Heads the /npintle/ctr family: one segment for the plain ranking, three for a start and end
     * date, and four when an interval comes first.
     */
    @GET("/npintle/ctr/{competitionId}")
    void teamRank(@Path(value = "competitionId") String competitionId, @Query(value = "userId") String userId,
                  @Query(value = "domain") String domain, @Query(value = "token") String token,
                  @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                  Callback<TeamRankResponse> cb);

    /**
     * Three segments, competition then start and end dates, with no interval.
     */
    @GET("/npintle/ctr/{competitionId}/{startDate}/{endDate}")
    void teamRankStartEndDate(@Path(value = "competitionId") String competitionId, @Path(value = "startDate") String startDate,
                              @Path(value = "endDate") String endDate, @Query(value = "userId") String userId,
                              @Query(value = "domain") String domain, @Query(value = "token") String token,
                              @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                              Callback<TeamRankResponse> cb);


    /**
     * Four segments, with interval before the dates. This order differs from teamRankStartEndDate,
     * which omits the interval.
     */
    @GET("/npintle/ctr/{competitionId}/{interval}/{startDate}/{endDate}")
    void teamRankFilter(@Path(value = "competitionId") String competitionId, @Path(value = "interval") String interval,
                        @Path(value = "startDate") String startDate, @Path(value = "endDate") String endDate,
                        @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain, @Query(value = "token") String token,
                        @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                        Callback<TeamRankResponse> cb);

    /**
     * Takes only the session values and no path segment, and parses into ActivityResponse.
     */
    @GET("/npintle/pd")
    void getActivity(@Query(value = "userId") String userId,
                     @Query(value = "domain") String domain, @Query(value = "token") String token,
                     @Query(value = "v") String version,
                     Callback<ActivityResponse> cb);

    /**
     * Like getImages, this sends a 180-second Cache-Control header and no v value. It does pass
     * deviceId, and the image id travels as a path segment.
     */
    @GET("/npintle/img/{imageId}")
    @Headers("Cache-Control: max-age=180")
    void teamRankImage(@Path(value = "imageId") String imageId, @Query(value = "userId") String userId,
                       @Query(value = "domain") String domain, @Query(value = "token") String token,
                       @Query(value = "deviceId") String deviceId,
                       Callback<PlayerImageResponse> cb);

    /**
     * getUserActivity takes the same metricId and returns the same UserActivityResponse, differing
     * only in the gut versus gua segment.
     */
    @GET("/npintle/gut/{metricId}")
    void getUserTrend(@Path(value = "metricId") String metricId, @Query(value = "userId") String userId,
                      @Query(value = "domain") String domain, @Query(value = "token") String token,
                      @Query(value = "v") String version,
                      Callback<UserActivityResponse> cb);

    /**
     * Reads the activity for one metric, the counterpart of getUserTrend.
     */
    @GET("/npintle/gua/{metricId}")
    void getUserActivity(@Path(value = "metricId") String metricId, @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain, @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         Callback<UserActivityResponse> cb);

    /**
     * Fetches the report configuration into ReportConfigResponse.
     */
    @GET("/npintle/grc")
    void getReportConfig(@Query(value = "userId") String userId,
                         @Query(value = "domain") String domain, @Query("token") String token,
                         @Query(value = "v") String version,
                         Callback<ReportConfigResponse> cb);


    /**
     * Reads a single competition under /npintle/gmt. rankInMyTeamFromMyTeamRank adds a coach id
     * after the competition.
     */
    @GET("/npintle/gmt/{competitionId}")
    void myTeam(@Path("competitionId") String competitionId, @Query(value = "userId") String userId,
                @Query(value = "domain") String domain, @Query(value = "token") String token,
                @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                Callback<RankInTeamResponse> cb);

    /**
     * Four segments (competition, interval, start and end) with no trailing slash.
     */
    @GET("/npintle/gmt/{competitionId}/{interval}/{startDate}/{endDate}")
    void myTeamFilter(@Path("competitionId") String competitionId, @Path(value = "interval") String interval,
                      @Path(value = "startDate") String startDate, @Path(value = "endDate") String endDate,
                      @Query(value = "userId") String userId,
                      @Query(value = "domain") String domain, @Query(value = "token") String token,
                      @Query(value = "v") String version, @Query(value = "deviceId") String deviceId,
                      Callback<RankInTeamResponse> cb);


    //-----------------Badges ------------------//
    @GET("/npintle/gb/{pageNo}")
    void getBadges(@Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                   @Query(value = "domain") String domain, @Query(value = "token") String token,
                   @Query(value = "v") String version,
                   Callback<BadgesResponse> cb);

    //    --------------- challenges ------------------//

    @GET("/npintle/gaqc/{pageNo}")
    void getActiveChallenges(@Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                             @Query(value = "domain") String domain, @Query(value = "token") String token,
                             @Query(value = "v") String version,
                             Callback<ChallengesResponse> cb);

    /**
     * The template key is contestId while the Java parameter is named competitionId. The
     * annotation value is what Retrofit binds, and the id is a long.
     */
    @GET("/npintle/gaqcbi/{contestId}")
    void getChallengeEdit(@Path("contestId") long competitionId, @Query(value = "userId") String userId,
                          @Query(value = "domain") String domain, @Query("token") String token,
                          @Query(value = "v") String version,
                          Callback<ChallengeEditResponse> cb);

    /**
     * Has the same paging and result type as getActiveChallenges but reads ghqc, so only that
     * segment decides which challenges come back.
     */
    @GET("/npintle/ghqc/{pageNo}")
    void getHistoricChallenges(@Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                               @Query(value = "domain") String domain, @Query(value = "token") String token,
                               @Query(value = "v") String version,
                               Callback<ChallengesResponse> cb);


    // =========================milestones======================//

    @GET("/npintle/gum/{pageNo}")
    void getUpcomingMilestones(@Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                               @Query(value = "domain") String domain, @Query(value = "token") String token,
                               @Query(value = "v") String version,
                               Callback<MilestoneListResponse> cb);

    /**
     * The achieved counterpart of getUpcomingMilestones. It differs only in gam versus gum, with
     * the same page argument and result type.
     */
    @GET("/npintle/gam/{pageNo}")
    void getAchievedMilestones(@Path("pageNo") int pageNo, @Query(value = "userId") String userId,
                               @Query(value = "domain") String domain, @Query(value = "token") String token,
                               @Query(value = "v") String version,
                               Callback<MilestoneListResponse> cb);


    // ----------------------Create milestones ------------------//

    @POST("/npintle/cm")
    void createMilestone(@Body CreateMilestone createMilestone,
                         @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain, @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         @Query(value = "deviceId") String deviceId,
                         Callback<MilestoneCommonResponses> cb);


    //------------------ create and update challenges -----------------//

    @POST("/npintle/cqc")
    void createChallenge(@Body CreateChallenge createChallenge,
                         @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain,
                         @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         @Query(value = "deviceId") String deviceId,
                         Callback<MilestoneCommonResponses> cb);

    /**
     * Sends the same CreateChallenge body type as createChallenge but to uaqc, so the server
     * relies on data inside the body to know which challenge to change.
     */
    @POST("/npintle/uaqc")
    void updateChallenge(@Body CreateChallenge createChallenge,
                         @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain,
                         @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         @Query(value = "deviceId") String deviceId,
                         Callback<MilestoneCommonResponses> cb);

    /**
     * Returns the leaderboard for one contest parsed as ChallengesResponse, the type the challenge
     * lists use.
     */
    @GET("/npintle/gqcl/{contestId}")
    void getChallengeLeaderboard(@Path("contestId") long contestId, @Query(value = "userId") String userId,
                                 @Query(value = "domain") String domain, @Query("token") String token,
                                 @Query(value = "v") String version, Callback<ChallengesResponse> cb);


    //--------------- delete challenges ----------------//
    @GET("/npintle/daqc/{contestId}")
    void deleteChallenge(@Path("contestId") long contestId,
                         @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain,
                         @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         Callback<MagazineCommonResponses> cb);


    //    =========================Logout===========================================
    @GET("/auth/logout/{deviceId}/{deviceType}")
    void logout(@Path("deviceId") String deviceId,
                @Path("deviceType") String deviceType,
                @Query("domain") String domain,
                @Query(value = "userId") String userId,
                @Query(value = "token") String token,
                @Query(value = "v") String version,
                Callback<Response> cb);


    // team handling

    @GET("/npintle/gt")
    void getTeams(@Query(value = "userId") String userId,
                  @Query(value = "domain") String domain,
                  @Query(value = "token") String token,
                  @Query(value = "v") String version,
                  Callback<TeamInfoModel> cb);

    /**
     * Lists the subordinates under one team and player pair. deleteSubordinates takes the same two
     * path values.
     */
    @GET("/npintle/gs/{teamId}/{playerId}")
    void getSubordinates(@Path(value = "teamId") String teamID,
                         @Path(value = "playerId") String playerId, @Query(value = "userId") String userId,
                         @Query(value = "domain") String domain,
                         @Query(value = "token") String token,
                         @Query(value = "v") String version,
                         Callback<SubordinatesModel> cb);


    //    =========================Subordinates===========================================

    @GET("/npintle/ap/{teamId}/{coachId}/{playerId}")
    void addPlayer(@Path(value = "teamId") String teamId,
                   @Path(value = "coachId") String coachId,
                   @Path(value = "playerId") String playerId,
                   @Query(value = "userId") String userId,
                   @Query(value = "domain") String domain,
                   @Query(value = "token") String token,
                   @Query(value = "v") String version,
                   Callback<CommonResponse> cb);

    /**
     * Removes one player from a team, using the same team and player path pair as getSubordinates.
     */
    @GET("/npintle/ds/{teamId}/{playerId}")
    void deleteSubordinates(@Path(value = "teamId") String teamID,
                            @Path(value = "playerId") String playerId,
                            @Query(value = "userId") String userId,
                            @Query(value = "domain") String domain,
                            @Query(value = "token") String token,
                            @Query(value = "v") String version,
                            Callback<CommonResponse> cb);

    /**
     * The first path id after the team is the player replaced and the second is the replacement.
     * Both are strings, so swapping them compiles and sends the reverse replacement.
     */
    @GET("/npintle/rp/{teamId}/{replaceFromId}/{replaceToId}")
    void replacePlayers(@Path(value = "teamId") String teamID,
                        @Path(value = "replaceFromId") String replaceFromId,
                        @Path(value = "replaceToId") String replaceToId,
                        @Query(value = "userId") String userId,
                        @Query(value = "domain") String domain,
                        @Query(value = "token") String token,
                        @Query(value = "v") String version,
                        Callback<CommonResponse> cb);


    //    =========================Credit System===========================================
    @GET("/reward/rr/{rewardId}")
    void reedeming(
            @Path("rewardId") String pRewardId,
            @Query("userId") String userId,
            @Query(value = "domain") String domain,
            @Query(value = "token") String token,
            @Query(value = "v") String version,
            Callback<RewardsResponse> cb);

    /**
     * Cancels by redemption id and not by reward id, so the value must come from a redemption
     * record and not from the reward passed to reedeming.
     */
    @GET("/reward/cr/{redemptionId}")
    void cancelReward(
            @Path("redemptionId") String redemptionId,
            @Query(value = "userId") String userId,
            @Query(value = "domain") String domain,
            @Query(value = "token") String token,
            @Query(value = "v") String version,
            Callback<RewardsResponse> cb);

    /**
     * Lists the rewards available to the user. reedeming and cancelReward parse into the same
     * RewardsResponse.
     */
    @GET("/reward/gurp")
    void getRewards(
            @Query("userId") String userId,
            @Query(value = "domain") String domain,
            @Query(value = "token") String token,
            @Query(value = "v") String version,
            Callback<RewardsResponse> cb);

    /**
     * Returns the user's past redemptions into RewardHistoryResponce, a type separate from the
     * RewardsResponse the other reward calls use.
     */
    @GET("/reward/grh")
    void rewardsHistory(
            @Query("userId") String userId,
            @Query(value = "domain") String domain,
            @Query(value = "token") String token,
            @Query(value = "v") String version,
            Callback<RewardHistoryResponce> cb);
}
