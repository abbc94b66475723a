/*
 * Lists the private conversations from ImClient, one text row each with the peer name and then the
 * last message, and opens ChatRoomActivity for a tapped row. The list is rebuilt in onResume, so
 * returning from a chat shows the new last message.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.expo.R;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.imstub.ImClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信: the conversations, newest first, each with its last message; a tap opens the chat.
 */
public class ChatActivity extends AbsActivity {

    private ListView mList;
    private List<ImClient.Conversation> mConversations;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void main() {
        setTitle("私信");
        mList = findViewById(R.id.chat_list);
        mList.setEmptyView(findViewById(R.id.chat_empty));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mConversations directly, which lines up because the
                // rows were built from this same list in the same order.
                ImClient.Conversation c = mConversations.get(position);
                UserBean bean = new UserBean();
                bean.setId(c.peerId);
                bean.setUserNiceName(c.peerName);
                bean.setAvatar(c.peerAvatar);
                ChatRoomActivity.forward(mContext, bean, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, after main has set up mList. Reading messages.size() - 1
        // expects each conversation to hold at least one message.
        mConversations = ImClient.conversations();
        List<String> rows = new ArrayList<>();
        for (ImClient.Conversation c : mConversations) {
            rows.add(c.peerName + "：" + c.messages.get(c.messages.size() - 1));
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
