package parents.tkb.oldhome.net.message;

import com.example.immodule.ui.EaseChatFragment;

/**
 * The app's chat page, hosted by ChatActivity. Everything (arguments "userId", "chatType",
 * "userName", the message list and the input) is EaseChatFragment's.
 */
public class ChatFragment extends EaseChatFragment {
}
