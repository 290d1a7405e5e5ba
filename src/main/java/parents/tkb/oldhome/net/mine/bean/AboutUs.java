package parents.tkb.oldhome.net.mine.bean;

/**
 * The "about us" text from /api/student/systemhelps/help.
 */
public class AboutUs {

    private String content;

    public String getContent() {
        return content;
    }
}
