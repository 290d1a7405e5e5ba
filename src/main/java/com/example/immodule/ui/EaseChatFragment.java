/*
 * Shows a one-to-one chat: onViewCreated reads the partner's username and chat type from the
 * arguments, builds the message list and send button, fetches the conversation and starts loading
 * stored conversations on a worker thread. Every change, whether a sent message, a send result, an
 * incoming message or a finished load, ends in refreshMessages on the main thread, which copies
 * the conversation's messages into the list the adapter reads and marks them read. IM callbacks
 * arrive off the main thread and are posted through a main-looper Handler. The message listener is
 * registered only between onResume and onPause.
 */
package com.example.immodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.immodule.DemoHelper;
import com.example.immodule.domain.EaseUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;

/**
 * One-to-one chat with the user given by the arguments "userId" (IM username) and "chatType"
 * (1 = single chat): lists the conversation's messages, sends text, and shows incoming messages
 * while the screen is in front. The other user's nickname and avatar come from DemoHelper's
 * contacts when known.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;

    /**
     * Null or empty when the arguments lack userId; then no conversation is fetched and sending
     * does nothing.
     */
    protected String toChatUsername;
    protected int chatType = CHATTYPE_SINGLE;
    protected EMConversation conversation;

    protected TextView titleView;
    protected RecyclerView listView;
    protected EditText inputView;
    protected View sendButton;

    /**
     * Snapshot of the conversation that the adapter reads; only refreshMessages rewrites it, on
     * the main thread.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Bound to the main looper so IM and worker-thread callbacks can reach the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments keep the null username and the single-chat default.
        if (args != null) {
            toChatUsername = args.getString(EXTRA_USER_ID);
            chatType = args.getInt(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
        }

        titleView = view.findViewById(R.id.ease_chat_title);
        listView = view.findViewById(R.id.ease_chat_list);
        inputView = view.findViewById(R.id.ease_chat_input);
        sendButton = view.findViewById(R.id.ease_chat_send);

        titleView.setText(getTitle());

        adapter = new MessageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short chat at the bottom of the list, next to the input.
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored; the field is cleared before sending, so a
                // quick second tap finds it empty and sends nothing.
                String content = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                inputView.setText("");
                sendTextMessage(content);
            }
        });

        if (TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        // The last argument asks the client to create the conversation when it has none for this
        // username.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        // Shows what is already in memory at once; loadHistory shows it again after the stored
        // conversations are loaded.
        refreshMessages();
        loadHistory();
    }

    /**
     * The other user's nickname when known, else the "userName" argument, else the username.
     */
    protected String getTitle() {
        EaseUser user = DemoHelper.getInstance().getUserInfo(toChatUsername);
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        Bundle args = getArguments();
        // "userName" is an optional argument read only for the title.
        String name = args == null ? null : args.getString("userName");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return toChatUsername == null ? "" : toChatUsername;
    }

    /**
     * Loads the stored conversations off the main thread, then shows this one again.
     */
    private void loadHistory() {
        // Loading all conversations runs on a named worker thread; a RuntimeException there is
        // printed and the refresh still happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed during the load; then nothing is
                        // touched.
                        if (!isAdded()) {
                            return;
                        }
                        conversation = EMClient.getInstance().chatManager()
                                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
                        refreshMessages();
                    }
                });
            }
        }, "ease-chat-load").start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so incoming messages refresh the list only while
        // the screen is in front; this refresh picks up anything that arrived while paused.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // Status callbacks come on the IM client's thread; both paths hop to the main thread
        // before touching views, and on error the refresh lets the row show its failed status.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                postRefresh();
            }

            @Override
            public void onError(int code, final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        if (context != null) {
                            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshMessages();
                    }
                });
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Refreshing right after sendMessage shows the new row at once, with whatever status it
        // has at that moment.
        refreshMessages();
    }

    /**
     * Called on the IM client's thread.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        if (list == null || toChatUsername == null) {
            return;
        }
        for (EMMessage message : list) {
            // Only messages from the chat partner matter; one refresh is posted per batch however
            // many of them match.
            if (toChatUsername.equals(message.getFrom())) {
                postRefresh();
                return;
            }
        }
    }

    private void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
            }
        });
    }

    /**
     * Shows the conversation's messages again and marks them read. Main thread only.
     */
    protected void refreshMessages() {
        // Skips calls made before onViewCreated built the adapter or after the fragment left its
        // activity, such as posts that land late.
        if (adapter == null || !isAdded()) {
            return;
        }
        if (!TextUtils.isEmpty(toChatUsername)) {
            // Fetched again each time: the client replaces its conversations at login and logout.
            conversation = EMClient.getInstance().chatManager()
                    .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        }
        // The list is rebuilt from scratch each time rather than diffed, and the last row is then
        // scrolled into view.
        messages.clear();
        if (conversation != null) {
            List<EMMessage> all = conversation.getAllMessages();
            if (all != null) {
                messages.addAll(all);
            }
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * The avatar value goes through ImageUrlUtils.getImageUrl; an empty result shows the
     * placeholder drawable instead of a Glide load.
     */
    private void showAvatar(ImageView imageView, String avatar) {
        String url = ImageUrlUtils.getImageUrl(avatar);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_all_sence);
        } else {
            Glide.with(this).load(url).into(imageView);
        }
    }

    /**
     * Holds one row's views; each row has an avatar on both sides and shows one of them, depending
     * on who sent the message.
     */
    private static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView avatarLeft;
        final ImageView avatarRight;
        final LinearLayout bubble;
        final TextView content;
        final TextView status;

        RowHolder(View itemView) {
            super(itemView);
            avatarLeft = itemView.findViewById(R.id.ease_row_avatar_left);
            avatarRight = itemView.findViewById(R.id.ease_row_avatar_right);
            bubble = itemView.findViewById(R.id.ease_row_bubble);
            content = itemView.findViewById(R.id.ease_row_content);
            status = itemView.findViewById(R.id.ease_row_status);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false);
            return new RowHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            EMMessage message = messages.get(position);
            EMMessageBody body = message.getBody();
            // Only text bodies are shown; any other body type leaves the bubble empty.
            holder.content.setText(body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "");

            if (message.direct() == EMMessage.Direct.SEND) {
                holder.bubble.setGravity(Gravity.RIGHT);
                // INVISIBLE rather than GONE keeps the unused avatar's space in the row.
                holder.avatarLeft.setVisibility(View.INVISIBLE);
                holder.avatarRight.setVisibility(View.VISIBLE);
                showAvatar(holder.avatarRight, CorLib.getCurrentUserAvatar());
                // FAIL shows 发送失败, CREATE and INPROGRESS show 发送中, and any other status, such as
                // SUCCESS, shows nothing.
                EMMessage.Status status = message.status();
                if (status == EMMessage.Status.FAIL) {
                    holder.status.setText("发送失败");
                } else if (status == EMMessage.Status.INPROGRESS || status == EMMessage.Status.CREATE) {
                    holder.status.setText("发送中");
                } else {
                    holder.status.setText("");
                }
            } else {
                holder.bubble.setGravity(Gravity.LEFT);
                holder.avatarLeft.setVisibility(View.VISIBLE);
                holder.avatarRight.setVisibility(View.INVISIBLE);
                // Incoming rows take the sender's avatar from DemoHelper's contacts; an unknown
                // sender passes null to showAvatar.
                EaseUser user = DemoHelper.getInstance().getUserInfo(message.getFrom());
                showAvatar(holder.avatarLeft, user == null ? null : user.getAvatar());
                holder.status.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
