/*
 * Binds a list of ContactPO records into RecyclerView rows showing name, department and role, plus
 * a phone field that opens the dialer. The list is held by reference, and each bind and click
 * reads it by position.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mimemex.stone.PO.ContactPO;
import com.mimemex.stone.R;

import java.util.List;

/* 联系人adapter */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder>
{

    private List<ContactPO> mlists;
    private Context context;

    public ContactAdapter()
    {

    }

    public ContactAdapter(Context context,List<ContactPO> lists)
    {
        this.context=context;
        mlists=lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View root= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_contact_item,parent,false);
        ViewHolder holder=new ViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.tv_name.setText(mlists.get(position).getUserName());
        // An empty department or role is shown as "无", e.g. dept "" and role "Manager" give "无 -
        // Manager". Null is not equal to "", so it passes through and prints as "null" in the
        // concatenation.
        String dept= !"".equals(mlists.get(position).getDeptName())?mlists.get(position).getDeptName():"无";
        String role=!"".equals(mlists.get(position).getRole())?mlists.get(position).getRole():"无";
        holder.tv_dept_role.setText(dept+" - "+role);
        holder.txt_phone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //拨打电话
                Toast.makeText(context,"待完善："+mlists.get(position).getUserName()+"的手机号"+mlists.get(position).getMobile(),Toast.LENGTH_SHORT).show();
                // A null mobile only shows a toast and starts no activity.
                if (mlists.get(position).getMobile()==null)
                {
                    Toast.makeText(context,"未有手机号，不能拨出！",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mlists.get(position).getMobile()));
                    // NEW_TASK lets startActivity work when the context is not an Activity, such
                    // as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }


            }
        });

    }


    //定义RecyclerView选项单击事件的回调接口
    public interface MyItemClickListener{
        public void onItemClick(View view,int posation);
    }
    //声明回调接口类
    MyItemClickListener mItemClickListener;
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener=listener;
    }
    @Override
    public int getItemCount() {return mlists!=null?mlists.size():0;}

    /**
     * Caches the row's three text views so each bind skips the lookups.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder{
        TextView tv_name,tv_dept_role,txt_phone;
    public ViewHolder(View view)
    {
        super(view);
        tv_name=view.findViewById(R.id.tv_name);
        tv_dept_role=view.findViewById(R.id.tv_dept_role);
        txt_phone=view.findViewById(R.id.txt_phone);
    }
}


}
