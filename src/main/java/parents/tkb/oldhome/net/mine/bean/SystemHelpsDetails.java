/*
 * Holds a help article's title and content text; the getters return them unchanged.
 */
package parents.tkb.oldhome.net.mine.bean;

/**
 * One help-center article.
 */
public class SystemHelpsDetails {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
