/*
 * Chat screen for one user, who arrives as fastjson JSON in the "user" extra. The list adapter
 * starts from ImClient.messages for that user's id. Send hands the text to ImClient and also
 * appends it to the adapter, so it shows at once.
 */
package com.calvetor.expo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calvetor.expo.R;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.imstub.ImClient;

/**
 * Private chat with one user: their name as the title, the messages sent to them, a field and send.
 */
public class ChatRoomActivity extends AbsActivity {

    private UserBean mToUser;
    private EditText mInput;
    private ArrayAdapter<String> mAdapter;

    public static void forward(Context context, UserBean toUserBean, boolean following) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("user", JSON.toJSONString(toUserBean));
        intent.putExtra("following", following);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void main() {
        // Parsed from the string that forward wrote, so the screen must be opened through forward.
        // mToUser then supplies the title, and the id, name and avatar for every send.
        mToUser = JSON.parseObject(getIntent().getStringExtra("user"), UserBean.class);
        setTitle(mToUser.getUserNiceName());
        mInput = findViewById(R.id.chat_input);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ImClient.messages(mToUser.getId()));
        ((ListView) findViewById(R.id.chat_list)).setAdapter(mAdapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed first, so a message of only spaces is not sent and the
                // field keeps its text.
                String text = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    ImClient.send(mToUser.getId(), mToUser.getUserNiceName(), mToUser.getAvatar(), text);
                    mAdapter.add(text);
                    mInput.setText("");
                }
            }
        });
    }
}
