/*
 * Lists delivery addresses for selection. getView reuses rows through an AddressViewHolder tag and
 * shows consignee, mobile and address. It draws a checked icon for an address whose is_default is
 * "1" and an unchecked one otherwise. Taps on the select and edit icons pass only the row position
 * to the ImageViewClickListener, which must be set via setiImageViewClick before any tap; choosing
 * or editing is left to that listener. setListModelses swaps the whole list and invalidates the
 * rows.
 */
package com.welvonix.car.shopmall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.shopmall.models.MallAddressListModels;

import java.util.ArrayList;
import java.util.List;

public class MallChooseAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Begins empty, so no rows show until setListModelses supplies data.
     */
    private List<MallAddressListModels> listModelses;
    private LayoutInflater inflater;
    private AddressViewHolder viewHodler;
    private ImageViewClickListener iImageViewClick;

    public MallChooseAddressAdapter(Context context) {
        this.context = context;
        listModelses = new ArrayList<MallAddressListModels>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return listModelses.size();
    }

    @Override
    public Object getItem(int position) {
        return listModelses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only when there is no recycled row; a reused row
        // already carries its holder in the tag.
        if (convertView == null) {
            viewHodler = new AddressViewHolder();// 拿到viewHolder对象
            convertView = inflater.inflate(R.layout.item_mall_choose_address, null);
            viewHodler.selectIcon = (ImageView) convertView.findViewById(R.id.cb_mall_select_address);
            viewHodler.nameText = (TextView) convertView.findViewById(R.id.tv_mall_address_name);
            viewHodler.phoneText = (TextView) convertView.findViewById(R.id.tv_mall_address_phone);
            viewHodler.addressText = (TextView) convertView.findViewById(R.id.tv_mall_selectadr_detail_address);
            viewHodler.editIcon = (ImageView) convertView.findViewById(R.id.edit_address);

            convertView.setTag(viewHodler);// 设置tag
        } else {
            viewHodler = (AddressViewHolder) convertView.getTag();
        }
        MallAddressListModels model = listModelses.get(position);
        viewHodler.nameText.setText(model.getConsignee());
        viewHodler.phoneText.setText(model.getMobile());
        viewHodler.addressText.setText(model.getAddress_info());
        // Set on every bind so a recycled row reports the position it now shows.
        viewHodler.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iImageViewClick.onEditClick(position);
            }
        });
        // Only the exact string "1" marks the default address; any other value, such as "0", shows
        // the unchecked icon. Both branches set an icon, so a recycled row never keeps the
        // previous row's state.
        if (model.getIs_default().equals("1")) {
            viewHodler.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mall_cart_item_check));
        } else {
            viewHodler.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mall_cart_item_uncheck));
        }
        viewHodler.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iImageViewClick.onSelectClick(position);
            }
        });
        return convertView;
    }

    class AddressViewHolder {
        ImageView selectIcon;
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        ImageView editIcon;
    }

    public void setListModelses(List<MallAddressListModels> list) {
        this.listModelses = list;
        // Calls notifyDataSetInvalidated rather than notifyDataSetChanged, telling observers that
        // the old data is no longer valid, since the whole list object has been replaced.
        notifyDataSetInvalidated();
    }

    public interface ImageViewClickListener {
        public void onEditClick(int position);

        public void onSelectClick(int position);
    }

    public void setiImageViewClick(ImageViewClickListener iImageViewClick) {
        this.iImageViewClick = iImageViewClick;
    }
}
