/*
 * Reads single keys from a bundled properties file and turns friend beans from the server into
 * EaseUser lists. Each conversion uses the numeric user id as the user name, and the head image
 * and real name as avatar and nickname. It skips a user the list already contains, as judged by
 * EaseUser.equals.
 */
package parents.tkb.oldhome.net.utils;

import com.example.immodule.domain.EaseUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import parents.tkb.oldhome.net.friend.bean.FriendBean;
import parents.tkb.oldhome.net.friend.bean.MyFriendBean;

public class AppStringUtils {
	public static String getConfigProperties(String key) {
		Properties properties = new Properties();
		InputStream in = null;
		// The file is opened and parsed anew on every call, so each key lookup pays for a full
		// load.
		switch (AppConstant.CONFIG_INFO_ENV) {
			case "release":
				in = AppStringUtils.class.getResourceAsStream(AppConstant.RELEASE_CONFIG_PATH);
				break;
			case "debug":
				in = AppStringUtils.class.getResourceAsStream(AppConstant.DEBUG_CONFIG_PATH);
				break;
			default:
				in = AppStringUtils.class.getResourceAsStream(AppConstant.RELEASE_CONFIG_PATH);
				break;
		}
		if (in == null) {
			return "";
		}
		String value = null;
		try {
			properties.load(in);
			value = properties.getProperty(key);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is an empty string when the resource is absent, and null when the key is
		// missing or loading fails. Otherwise it is the value with outer whitespace trimmed, so '
		// abc ' becomes 'abc'.
		return value != null ? value.trim() : null;
	}
	

	
	public static List<EaseUser> changeMyFriendListToUserList(List<MyFriendBean.ListBean> beanListBeans){
		List<EaseUser> data = new ArrayList<>();
		if (beanListBeans == null) return data;

		for (int j = 0; j < beanListBeans.size(); j++) {
			MyFriendBean.ListBean friend = beanListBeans.get(j);
			String avatar = friend.getHeadimg();
			int friendId = friend.getUser_id();
			String userName = String.valueOf(friendId);
			String name = friend.getRealname();

			EaseUser user = new EaseUser(userName);
			user.setAvatar(avatar);
			user.setNickname(name);

			if (!data.contains(user)) {
				data.add(user);
			}

		}
		return data;
	}
	
	/**
	 * FriendBean ---> EaseUser
	 */
	public static List<EaseUser> changeFriendListToUserList(List<FriendBean.ListBean> friendBean){
		List<EaseUser> data = new ArrayList<>();
		if (friendBean == null) return data;

		for (int i = 0; i < friendBean.size(); i++) {
			// Friends arrive in groups, which are flattened in order into one list, keeping the
			// first entry for a repeated user.
			List<FriendBean.ListBean.FriendListBean> friendList = friendBean.get(i).getFriend_list();

			for (int j = 0; j < friendList.size(); j++) {
				FriendBean.ListBean.FriendListBean friend = friendList.get(j);
				String avatar = friend.getHeadimg();
				int friendId = friend.getUser_id();
				String userName = String.valueOf(friendId);
				String name = friend.getRealname();

				EaseUser user = new EaseUser(userName);
				user.setAvatar(avatar);
				user.setNickname(name);
				if (!data.contains(user)){
					data.add(user);
				}

			}

		}
		return data;
	}
}
