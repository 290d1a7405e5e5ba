/*
 * Builds requests for upload tokens, update checks, location upload, schools, courses, hot
 * searches, collections, course selection and pay-password setup. Each method fills a map from
 * createMethodParams(path, flag), adds string fields and passes it with createSessionParams() and
 * a result class to postDataWithHeaders, which returns an Observable of BaseModule. getPicToken,
 * getVideoToken, getUpDate and upLacation pass false as the flag, and every other method passes
 * true. Many methods also attach the longitude and latitude held by CorLib at call time.
 * schoolList, searchSchoolList and getCourseDetails log the finished map through LogUtils.i before
 * sending it.
 */
package parents.tkb.oldhome.net.http;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.bean.ClassTypeBase;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.CommonHttpUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.updatalib.UpdateInfo;

import java.util.Map;

import parents.tkb.oldhome.net.login.bean.Token;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.CourseDetails;
import parents.tkb.oldhome.net.main.bean.HotBean;
import parents.tkb.oldhome.net.main.bean.SchoolDetails;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;

import rx.Observable;

public class MainHttp extends CommonHttpUtils {
    //图片授权
    public static Observable<BaseModule<Token>> getPicToken() {
        // getPicToken and getVideoToken share one path and both parse into Token. Only the bucket
        // value differs: "media" here and "video" in getVideoToken.
        Map<String, String> params = createMethodParams(
                "/api/student/qiniu/getqiniutoken", false
        );
        params.put("bucket", "media");
        return postDataWithHeaders(params, createSessionParams(), Token.class);
    }

    //视频授权
    public static Observable<BaseModule<Token>> getVideoToken() {
        Map<String, String> params = createMethodParams(
                "/api/student/qiniu/getqiniutoken", false
        );
        // The bucket value is the only difference from getPicToken.
        params.put("bucket", "video");
        return postDataWithHeaders(params, createSessionParams(), Token.class);
    }
    //更新
    public static Observable<BaseModule<UpdateInfo>> getUpDate(String version) {
        Map<String, String> params = createMethodParams(
                "/api/student/systemhelps/andoriddownload", false
        );
        // version is sent as given, and the reply parses into UpdateInfo from the update library.
        params.put("version", version);
        return postDataWithHeaders(params, createSessionParams(), UpdateInfo.class);
    }
    public static Observable<BaseModule<Object>> upLacation() {
        Map<String, String> params = createMethodParams(
                "/api/student/user/uplnglat", false
        );
        // Sends only the current coordinates from CorLib, and the reply is untyped
        // BaseModule<Object>.
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());

        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

    //获取学校列表
    public static Observable<BaseModule<SchoolListBean>> schoolList(String keyword, int class_cate_id, int current_page
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/school/list", true
        );
        params.put("keyword", keyword);
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        // class_cate_id is an int sent as decimal text, so 0 becomes "0". Unlike in
        // getBabyTypeList, no check ever leaves it out.
        params.put("class_cate_id", String.valueOf(class_cate_id));
        params.put("page", String.valueOf(current_page));
        // Logs the whole map at info level, keyword and coordinates included, before the request
        // is made.
        LogUtils.i(params.toString());
        return postDataWithHeaders(params, createSessionParams(), SchoolListBean.class);
    }
    //搜索学校列表
    public static Observable<BaseModule<SchoolListBean>> searchSchoolList(String keyword,int current_page
    ) {
        // Uses the same path and result type as schoolList; the only difference is that
        // class_cate_id is not sent.
        Map<String, String> params = createMethodParams(
                "/api/student/school/list", true
        );
        params.put("keyword", keyword);
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        params.put("page", String.valueOf(current_page));
        LogUtils.i(params.toString());
        return postDataWithHeaders(params, createSessionParams(), SchoolListBean.class);
    }
    //收藏学校
    public static Observable<BaseModule<Object>> collectSchool(String school_id,int type) {
        Map<String, String> params = createMethodParams(
                "/api/student/collects/schoolcollect", true
        );
        params.put("school_id", school_id);
        // The int parameter type is sent as decimal text under the key status.
        params.put("status", String.valueOf(type));

        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }
    //获取学校详情
    public static Observable<BaseModule<SchoolDetails>> schoolDetails(String school_id
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/school/details", true
        );
        params.put("school_id", school_id);
        // Sends school_id plus the current coordinates, and the reply parses into SchoolDetails.
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        return postDataWithHeaders(params, createSessionParams(), SchoolDetails.class);
    }

    public static Observable<BaseModule<CourseBean>> getSchoolCourse(String scholl_id, int page
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/school/schoolclasscourselist", true
        );
        // The parameter scholl_id is sent under the key school_id, and page is sent as decimal
        // text.
        params.put("school_id", scholl_id);
        params.put("page", String.valueOf(page));
        return postDataWithHeaders(params, createSessionParams(), CourseBean.class);
    }
    //获取我的课程列表类型
    public static Observable<BaseModule<ClassTypeBase>> getClassType(
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/school/classcatelistv1", true
        );
        // Adds no fields, and the reply parses into ClassTypeBase from the core library.
        return postDataWithHeaders(params, createSessionParams(), ClassTypeBase.class);
    }

    //获取我的课程列表
    public static Observable<BaseModule<CourseBean>> getMyCourse(int class_cate_id, String keyword,int page
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/classcourse/listv1", true
        );
        // Follows the same pattern as schoolList: category id and page go as decimal text, keyword
        // as given, and the coordinates from CorLib.
        params.put("class_cate_id", String.valueOf(class_cate_id));
        params.put("keyword", keyword);
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        params.put("page", String.valueOf(page));
        return postDataWithHeaders(params, createSessionParams(), CourseBean.class);
    }
    //课程搜索
    public static Observable<BaseModule<CourseBean>> searchCourse(String keyword,int page
    ) {
        // Uses the same path as getMyCourse but sends no class_cate_id.
        Map<String, String> params = createMethodParams(
                "/api/student/classcourse/listv1", true
        );
        params.put("keyword", keyword);
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        params.put("page", String.valueOf(page));
        return postDataWithHeaders(params, createSessionParams(), CourseBean.class);
    }
    //获取课程详情
    public static Observable<BaseModule<CourseDetails>> getCourseDetails(String class_course_id
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/classcourse/detailsv1", true
        );
        params.put("class_course_id", class_course_id);
        params.put("lng", CorLib.getLongitude());
        params.put("lat",CorLib.getLatitude());
        // Logs the map, coordinates included, before sending, as schoolList does.
        LogUtils.i(params.toString());
        return postDataWithHeaders(params, createSessionParams(), CourseDetails.class);
    }
    //获取热搜
    public static Observable<BaseModule<HotBean>> hotSearch(

    ) {
        // Its path, topsearch, differs from FindHttp.findHotSearch's topsearcha, and the reply
        // parses into HotBean rather than FindHotBean.
        Map<String, String> params = createMethodParams(
                "/api/student/search/topsearch", true
        );
        return postDataWithHeaders(params, createSessionParams(), HotBean.class);
    }
    //收藏课堂
    public static Observable<BaseModule<Object>> collectionCourse(String id,int status
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/collects/classcoursecollect", true
        );
        params.put("id", id);
        params.put("status",String.valueOf(status));
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }
    //选课
    public static Observable<BaseModule<Object>> getCourse(String id
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/courseorder/stkorder", true
        );
        // The id argument is sent under the key class_course_id, the same key getCourseDetails
        // uses.
        params.put("class_course_id", id);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }
    //设置支付密码
    public static Observable<BaseModule<Object>> setPayPsw(String pay_password,String apay_password
    ) {
        Map<String, String> params = createMethodParams(
                "/api/student/user/setpaypwd", true
        );
        // Both values go in as given; this method does not compare them.
        params.put("pay_password", pay_password);
        params.put("apay_password", apay_password);
        return postDataWithHeaders(params, createSessionParams(), Object.class);
    }

}
