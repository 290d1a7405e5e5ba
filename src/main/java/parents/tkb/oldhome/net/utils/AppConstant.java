/*
 * Holds server base addresses read from a bundled properties file, plus fixed path and query
 * prefixes. The static block fills the base addresses when the class is first used, and resetUrl
 * can be called again to re-read them. Each address may end up empty or null, as
 * AppStringUtils.getConfigProperties decides.
 */
package parents.tkb.oldhome.net.utils;

public class AppConstant {
    
    public static String BASE_URL;
    public static String BASE_FILE_URL;
    public static String BASE_WEBSOCKET_URL;
    public static String URL_FILE_API_UP;

   	/**
   	 * Prefixes that end in a query or fragment key expect an id appended, for example Notice_URL +
   	 * 42 gives /api/student/notice/articleview?id=42.
   	 */
   	public static String Video = "student/video/";
	public static String Course_image = "school/course/";
	public static String Baby_image = "student/goods";
	public static String Avatar_image = "student/avatar/";
	public static String Video_image = "student/cover/";
	public static String Notice_URL ="/api/student/notice/articleview?id=";

	public static String protocol = "/api/student/systemhelps/useragreement";
	public static String yinsi = "/api/student/systemhelps/helpview?inc_type=android_ysbh";
	public static String FaceBack_image = "student/feedback";

	public static String yinsi_agree = "/api/student/systemhelps/helpview?inc_type=yszc";


	public static String Share_Notice = "/static/share/#/article?aid=";
	public static String Share_Course = "/static/share/#/course?aid=";


	public static String Share_School  = "/static/share/#/school?aid=";

	public static String Share_Baby  = "/static/share/#/goods?aid=";
	public static String URL_VIDEO_API ;

	public static String Share_APP ="/static/share/#/down";

	public static String Share_APP_PIC ="/static/images/down_logo.png";
	
	public static String Share_REG_SCHOOL ="/static/share/#/schoolregister?inviteCode=";

	
	/**
	 * Read by AppStringUtils to pick the debug or release config file; any value other than those
	 * two selects the release file.
	 */
	static final String CONFIG_INFO_ENV = "";
	
	static final String RELEASE_CONFIG_PATH = "/assets/config_release.properties";
	static final String DEBUG_CONFIG_PATH = "/assets/config_debug.properties";
	
	static {
		resetUrl();
	}
	
	public static void resetUrl(){
		BASE_URL = AppStringUtils.getConfigProperties("URL_API");
		BASE_FILE_URL = AppStringUtils.getConfigProperties(("URL_FILE_API"));
		URL_FILE_API_UP = AppStringUtils.getConfigProperties(("URL_FILE_API_UP"));
		URL_VIDEO_API = AppStringUtils.getConfigProperties(("URL_VIDEO_API"));
		BASE_WEBSOCKET_URL = AppStringUtils.getConfigProperties(("URL_WEBSCOKET"));

	}
}
