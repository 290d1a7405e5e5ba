package com.example.corlibmodule.http.retrofit;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 通用接口：地址都由调用方以完整 url 传入。
 */
public interface CommonApiService {

    /**
     * get 请求，参数放在查询串里
     */
    @GET
    Observable<ResponseBody> methodGet(@Url String url, @QueryMap Map<String, String> params);

    /**
     * get 请求，原样返回文本
     */
    @GET
    Observable<String> methodGet(@Url String url);

    /**
     * 表单 post
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> methodPost(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 带请求头的表单 post
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> methodPost(@Url String url, @FieldMap Map<String, String> params,
                                        @HeaderMap Map<String, String> headers);

    /**
     * json 请求体 post
     */
    @POST
    Observable<ResponseBody> methodPostASJson(@Url String url, @Body RequestBody body,
                                              @HeaderMap Map<String, String> headers);

    /**
     * 编辑课程
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> courseEdit(@Field("class_course_id") String class_course_id,
                                        @Field("title") String title,
                                        @Field("class_cate_id") String class_cate_id,
                                        @Field("sag_id") String sag_id,
                                        @Field("class_hour") String class_hour,
                                        @Field("class_material") String class_material,
                                        @Field("images") String images,
                                        @Field("description") String description,
                                        @Field("video_id") String video_id,
                                        @Field("amount") String amount,
                                        @Url String url,
                                        @HeaderMap Map<String, String> headers);

    /**
     * 上传文件（表单字段 file）
     */
    @Multipart
    @POST
    Observable<String> upFile(@Url String url, @Part MultipartBody.Part file);
}
