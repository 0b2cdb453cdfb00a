/*
 * Fills a list of family phone numbers: each row shows a relation label decoded from name_type by
 * getNameType and the number. The row's button opens ModifyLoveNumberActivity with the student id
 * kept under "studentid" in SharedPreferencesUtil and the row's id, both as Strings.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.ModifyLoveNumberActivity;
import com.chaychan.bottombarlayout.Bean.AddLoveNumberBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 亲情号码列表：每行显示家长身份和号码，"修改"打开 ModifyLoveNumberActivity（"stunoo" 学生id，"id" 号码id）
 */
public class AddLoveNumberAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Activity mActivity;
    private final List<AddLoveNumberBean.InfoBean> footlist;
    private final String token;
    /**
     * These fields are overwritten by every getView call, so they refer only to the most recently
     * built row; each click listener relies on the captured position instead.
     */
    private TextView name;
    private TextView phone;
    private TextView bt1;

    public AddLoveNumberAdapter(Activity mActivity, List<AddLoveNumberBean.InfoBean> footlist, String token) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        this.token = token;
    }

    @Override
    public int getCount() {
        return footlist.size();
    }

    @Override
    public Object getItem(int position) {
        return footlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no row view is reused.
        convertView = inflater.inflate(R.layout.item_love_number, null);
        name = (TextView) convertView.findViewById(R.id.name);
        phone = (TextView) convertView.findViewById(R.id.phone);
        bt1 = (TextView) convertView.findViewById(R.id.bt1);
        name.setText(getNameType(footlist.get(position).getName_type()));
        // String concatenation turns the tel value into text whatever its type, since setText is
        // given a String.
        phone.setText("" + footlist.get(position).getTel());
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student id is read when the button is clicked, not when the row is built.
                SharedPreferencesUtil perferncesUtils = new SharedPreferencesUtil(mActivity);
                Intent intent = new Intent(mActivity, ModifyLoveNumberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("stunoo", perferncesUtils.getValue("studentid", ""));
                bundle.putString("id", "" + footlist.get(position).getId());
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    //1代表爸爸，2代表妈妈，3代表爷爷，4代表奶奶，5代表姥姥，6代表姥爷，7代表家人
    private String getNameType(String nameType) {
        // TextUtils.equals accepts null, so a null code, "7" or any unknown code falls through to
        // the family label.
        if (TextUtils.equals("1", nameType)) {
            return "爸爸";
        } else if (TextUtils.equals("2", nameType)) {
            return "妈妈";
        } else if (TextUtils.equals("3", nameType)) {
            return "爷爷";
        } else if (TextUtils.equals("4", nameType)) {
            return "奶奶";
        } else if (TextUtils.equals("5", nameType)) {
            return "姥姥";
        } else if (TextUtils.equals("6", nameType)) {
            return "姥爷";
        }
        return "家人";
    }
}
