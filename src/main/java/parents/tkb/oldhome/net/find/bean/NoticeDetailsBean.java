/*
 * Carries one notice between screens by flattening its seven fields into a Parcel and rebuilding
 * them through CREATOR.
 */
package parents.tkb.oldhome.net.find.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notice (article) of a notice list. Parcelable: it is passed to NoticeDetailsActivity as the
 * "bean" extra. views and collect are counts, updated_at the display time.
 */
public class NoticeDetailsBean implements Parcelable {

    private int id;
    private String title;
    private String introduce;
    private String logo;
    private int views;
    private int collect;
    private String updated_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLogo() {
        return logo;
    }

    public int getViews() {
        return views;
    }

    public int getCollect() {
        return collect;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public NoticeDetailsBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, three strings, two
     * ints, then a string. A field added to one side must be added at the same place in the other,
     * or every later value is read wrong.
     */
    protected NoticeDetailsBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        introduce = in.readString();
        logo = in.readString();
        views = in.readInt();
        collect = in.readInt();
        updated_at = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(introduce);
        dest.writeString(logo);
        dest.writeInt(views);
        dest.writeInt(collect);
        dest.writeString(updated_at);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR; Android uses it to rebuild single
     * beans and arrays of them.
     */
    public static final Creator<NoticeDetailsBean> CREATOR = new Creator<NoticeDetailsBean>() {
        @Override
        public NoticeDetailsBean createFromParcel(Parcel in) {
            return new NoticeDetailsBean(in);
        }

        @Override
        public NoticeDetailsBean[] newArray(int size) {
            return new NoticeDetailsBean[size];
        }
    };
}
