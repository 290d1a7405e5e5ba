/*
 * Builds the conversation list from the IM client's conversation map and refills a list that the
 * adapter draws from. initView sets up the adapter and registers the message listener. initData
 * loads the conversations on an io thread and then shows them, and onResume and each incoming
 * message batch rebuild the list again. A rebuild may start profile lookups through askUser, whose
 * saved contacts trigger one more rebuild; askedUsers keeps that from repeating. onDestroyView
 * unregisters the listener that initView added.
 */
package parents.tkb.oldhome.net.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseFragment.CommBaseFragment;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.immodule.DemoHelper;
import com.example.immodule.domain.EaseUser;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.bean.FriendDetails;
import parents.tkb.oldhome.net.http.FriendHttp;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息 tab: the logged-in user's IM conversations, newest first. Each row shows the other user's
 * name and avatar when they are known contacts (else the IM user name), the last message and the
 * unread count; a tap opens the chat. A user not yet known is looked up once (the profile's name
 * and avatar are kept as a contact, as FriendDetailsActivity does for schools). The list follows
 * new messages while the tab exists.
 */
public class MessageFragment extends CommBaseFragment {

    private RecyclerView rv_conversation;
    private TextView tv_no_conversation;
    /**
     * Final and only changed in place by showConversations; the click handler indexes into it by
     * adapter position.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter conversationAdapter;
    /**
     * User ids already looked up. Entries stay even when a lookup fails, so a failed user is not
     * asked again while this fragment lives.
     */
    private final Set<String> askedUsers = new HashSet<>();

    /**
     * Called on the IM worker thread; the list is rebuilt on the main thread.
     */
    private final EMMessageListener messageListener = messages -> {
        // getActivity is null once the fragment is detached, and the batch is then dropped without
        // a rebuild.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showConversations);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        rv_conversation = rootView.findViewById(R.id.rv_conversation);
        tv_no_conversation = rootView.findViewById(R.id.tv_no_conversation);
        rv_conversation.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new ConversationAdapter(getActivity(), conversations);
        rv_conversation.setAdapter(conversationAdapter);
        conversationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position matches an index of conversations as of the last rebuild.
                String userId = conversations.get(position).conversationId();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", userId);
                // The name is resolved at tap time, so a nickname that askUser saved after the row
                // was drawn still reaches the chat.
                intent.putExtra("userName", getName(userId));
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Paired with the removal in onDestroyView; a view created again after that registers
        // again.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Loads the conversations from the IM server once, off the main thread.
     */
    @Override
    protected void initData() {
        // The load may block, so it runs on the io scheduler; the true value only signals that it
        // finished.
        Observable.fromCallable(() -> {
            EMClient.getInstance().chatManager().loadAllConversations();
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bind())
                .subscribe(loaded -> showConversations(), throwable -> showConversations());
    }

    /**
     * Coming back from a chat, its new messages and read state are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        showConversations();
    }

    private void showConversations() {
        // A message or a resume can come before initView has created the adapter; then there is
        // nothing to rebuild yet.
        if (conversationAdapter == null) {
            return;
        }
        // Read fresh on each call; the values are copied into a new list, so the filter and sort
        // never touch the client's map.
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : all.values()) {
            // Conversations without a last message are left out, which also keeps the sort and
            // convert from ever seeing a null last message.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
                // Lookups start inside the loop; their answers come later and call this method
                // again.
                askUser(conversation.conversationId());
            }
        }
        // Newest first: with last times 5000 for a and 2000 for b, Long.compare(2000, 5000) is
        // negative, so a comes first. Long.compare also avoids the overflow that subtracting two
        // longs into an int could cause.
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        // The shared list is refilled only after the new list is complete.
        conversations.clear();
        conversations.addAll(list);
        conversationAdapter.notifyDataSetChanged();
        // The hint shows when no conversation has a last message, even if the client's map is not
        // empty.
        tv_no_conversation.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the profile of a user who is not a known contact (once per user) and keeps it as a
     * contact, then shows the list again.
     */
    private void askUser(String userId) {
        // Known contacts are checked first, so their ids never enter askedUsers; add returns false
        // for an id already recorded, which stops a second request.
        if (getContact(userId) != null || !askedUsers.add(userId)) {
            return;
        }
        FriendHttp.friendDetails(userId)
                .compose(bind())
                .subscribe(module -> {
                    FriendDetails data = module.getData();
                    // Only a successful answer with an info block is saved. Otherwise nothing is
                    // stored and errors are ignored, so the row keeps the IM user name and the
                    // default avatar.
                    if (module.isSuccess() && data != null && data.getInfo() != null) {
                        EaseUser user = new EaseUser(userId);
                        user.setNickname(data.getInfo().getRealname());
                        user.setAvatar(data.getInfo().getHeadimg());
                        // Once saved, getContact finds the user, so the rebuild shows the name and
                        // avatar and does not ask again.
                        DemoHelper.getInstance().saveContact(user);
                        showConversations();
                    }
                }, throwable -> {
                });
    }

    private static EaseUser getContact(String userId) {
        Map<String, EaseUser> contacts = DemoHelper.getInstance().getContactList();
        // A null contact map counts as having no contacts, so every user is treated as unknown.
        return contacts == null ? null : contacts.get(userId);
    }

    /**
     * The contact's nickname, or the IM user name when the user is not a known contact.
     */
    private static String getName(String userId) {
        EaseUser user = getContact(userId);
        // An empty nickname also falls back to the id; a profile saved with an empty realname
        // still shows the IM user name.
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return userId;
    }

    @Override
    public void onDestroyView() {
        // This must be the same instance that initView added, or the removal would not match it
        // and rebuilds would keep being posted.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    /**
     * Static, so it holds no reference to the fragment and uses only the static getName and
     * getContact helpers.
     */
    private static class ConversationAdapter extends CommonAdapter<EMConversation> {
        /**
         * The year is left out, so messages a year apart show the same text.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        ConversationAdapter(Context context, List<EMConversation> datas) {
            super(context, R.layout.item_conversation, datas);
        }

        @Override
        protected void convert(ViewHolder holder, EMConversation conversation, int position) {
            String userId = conversation.conversationId();
            holder.setText(R.id.tv_conversation_name, getName(userId));

            ImageView iv_head = holder.getView(R.id.iv_conversation_head);
            EaseUser user = getContact(userId);
            // The avatar comes only from a saved contact; convert never starts a lookup.
            String avatar = user == null ? null : user.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_head,
                        ImageUrlUtils.getImageUrl(avatar, ImageUrlUtils.Mine), R.drawable.icon_head));
            } else {
                // Set explicitly because rows are recycled; without it a reused row could keep the
                // previous user's avatar.
                iv_head.setImageResource(R.drawable.icon_head);
            }

            EMMessage lastMessage = conversation.getLastMessage();
            String text = "";
            // Bodies that are not text show an empty preview.
            if (lastMessage.getBody() instanceof EMTextMessageBody) {
                text = ((EMTextMessageBody) lastMessage.getBody()).getMessage();
            }
            holder.setText(R.id.tv_conversation_message, text);
            holder.setText(R.id.tv_conversation_time, timeFormat.format(new Date(lastMessage.getMsgTime())));

            TextView tv_unread = holder.getView(R.id.tv_conversation_unread);
            int unread = conversation.getUnreadMsgCount();
            tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // The text is set in both cases, and a count of 0 stays hidden because its view is
            // GONE.
            tv_unread.setText(String.valueOf(unread));
        }
    }
}
