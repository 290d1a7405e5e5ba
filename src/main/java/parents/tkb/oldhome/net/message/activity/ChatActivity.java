/*
 * Hosts one chat screen. It copies the userId, chatType and userName extras of the launching
 * intent into the arguments of a ChatFragment placed in R.id.container, and does the same for each
 * later intent delivered to the running activity. It finishes itself when a UI event named
 * event_del_friend arrives.
 */
package parents.tkb.oldhome.net.message.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.immodule.ui.EaseChatFragment;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.message.ChatFragment;

public class ChatActivity extends CommBaseActivity {
    /**
     * Holds the fragment most recently placed in the container; it is reassigned on every new
     * intent.
     */
    private EaseChatFragment chatFragment;


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("userId");
        // A missing chatType extra falls back to 1; missing string extras become null arguments.
        int chatType = getIntent().getIntExtra("chatType", 1);
        String conversationName = getIntent().getStringExtra("userName");
        Bundle bundle = new Bundle();
        bundle.putString("userId", id);
        bundle.putInt("chatType", chatType);
        bundle.putString("userName", conversationName);

        //获得ChatFragment子类实体，然后用bundle来传递参数
        chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        // The first fragment is added; later ones in onNewIntent use replace so only one chat sits
        // in the container.
        getSupportFragmentManager().beginTransaction().add(R.id.container,chatFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() keeps returning the launching intent and only
        // this method sees the new extras.
        if (intent!=null){
            String id = intent.getStringExtra("userId");
            int chatType = intent.getIntExtra("chatType", 1);
            String conversationName = intent.getStringExtra("userName");
            Bundle bundle = new Bundle();
            bundle.putString("userId", id);
            bundle.putInt("chatType", chatType);
            bundle.putString("userName", conversationName);

        // Each new intent replaces the ChatFragment in the container with one for its chat.
        chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,chatFragment).commit();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        String event = uiEvent.getEvent();
        // Events other than event_del_friend get only the base class handling.
        switch (event) {
            case "event_del_friend":
                finish();
                break;
        }
    }
}
