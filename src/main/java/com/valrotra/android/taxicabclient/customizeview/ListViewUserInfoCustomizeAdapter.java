/*
 * A list adapter that shows each user record as a row with an account button and a remove button.
 * A tap calls the onClickUserInfo callback with the tapped record and 1 for account or 2 for
 * remove. getView reuses rows through a ViewHolder. Click listeners are attached once per new row
 * and read the record from the button's tag at click time, so a reused row reports the record it
 * currently shows.
 */
package com.valrotra.android.taxicabclient.customizeview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bribevan.android.wordabula.gameturkce.R;
import com.bribevan.android.wordabula.model.CUserInfo;

import java.util.List;

public class ListViewUserInfoCustomizeAdapter extends BaseAdapter {

    public Activity context;
    private List<CUserInfo> userInfoList;
    public LayoutInflater inflater;

    private onClickUserInfo m_onClickUserInfo;

    public interface onClickUserInfo {
        public void onClickUserInfoDetails(CUserInfo u, int type);
    }


    /**
     * A value of 1 hides every remove button with GONE; any other value leaves the choice to the
     * id check in getView.
     */
    private int type = 0;

    public ListViewUserInfoCustomizeAdapter(Activity context, List<CUserInfo> userInfoList, onClickUserInfo m_onClickUserInfo, int type) {
        this.context = context;
        this.userInfoList = userInfoList;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_onClickUserInfo = m_onClickUserInfo;
        this.type = type;
    }

    @Override
    public int getCount() {
        return userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads userInfoList directly, so neither this null nor the 0 from getItemId is
        // used by this class.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view==null)
        {
            holder = new ViewHolder();
            view=inflater.inflate(R.layout.listview_button_row, null);

            // The dimension is read as text, and the number before ".0dip" is parsed, so "40.0dip"
            // gives 40. Adding 15 makes 55 dp, and at density 2.0 that sets a minimum height of
            // 110 pixels. The resource text must have this form, or indexOf returns -1 and
            // substring throws.
            String sizestr = context.getResources().getString(R.dimen.button_height);
            int i = Integer.parseInt(sizestr.substring(0, sizestr.indexOf(".0dip")));
            int buttonHeight = 15+i;

            view.setMinimumHeight((int) (buttonHeight * context.getResources().getDisplayMetrics().density));
            holder.btnAccount=(Button)view.findViewById(R.id.btnAccount);
            holder.btnRemove=(Button)view.findViewById(R.id.btnRemove);

            holder.btnAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAccountButton((CUserInfo) v.getTag(), 1);
                }
            });

            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAccountButton((CUserInfo) v.getTag(), 2);
                }
            });

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder.btnAccount.setText(userInfoList.get(position).getUserName());
        // Remove is shown only for a record whose id is above 0, and only then is its tag set;
        // INVISIBLE still keeps the button's space in the row.
        if(userInfoList.get(position) != null && userInfoList.get(position).getId()>0) {
            holder.btnRemove.setTag(userInfoList.get(position));
            holder.btnRemove.setVisibility(View.VISIBLE);
        }
        else {
            holder.btnRemove.setVisibility(View.INVISIBLE);
        }

        // This runs after the id check, so it overrides it; GONE, unlike INVISIBLE, also frees the
        // button's space.
        if(type==1) holder.btnRemove.setVisibility(View.GONE);

        // Reset on every bind so that a reused row's listener reports this position's record.
        holder.btnAccount.setTag(userInfoList.get(position));

        return view;
    }



    public static class ViewHolder{
        Button btnAccount,btnRemove;
    }


    /**
     * Here type is the button code, 1 or 2, not the adapter's type field.
     */
    private void onClickAccountButton(CUserInfo cUserInfo, int type) {
        m_onClickUserInfo.onClickUserInfoDetails(cUserInfo,type);
    }

}
