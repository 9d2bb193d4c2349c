/*
 * Lists the user's cars, one row each with model, body type, plate and color, plus an edit icon.
 * The edit icon opens AddNewCarActivity with the car's fields as extras. The list comes from the
 * constructor by reference, and rows are recycled through a ViewHolder tag.
 */
package com.welvonix.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.CarItem;
import com.welvonix.view.AddNewCarActivity;

import java.util.List;

public class MyAdapter extends BaseAdapter {
        private List<CarItem> userCars;
        private LayoutInflater inflater;
       private Context context;
        public MyAdapter(Context context, List<CarItem> userCars) {
            this.userCars = userCars;
            inflater = LayoutInflater.from(context);
            this.context=context;
        }
        @Override
        public int getCount() {return userCars.size();}
        /**
         * Returns the position itself rather than the CarItem, so callers that need the car must
         * index the list they passed in.
         */
        @Override
        public Object getItem(int position) {return position;}
        @Override
        public long getItemId(int position) {return userCars.get(position).getId();}
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choose_car_lv_item_car,
                        null);
                holder = new ViewHolder();
                holder.modelText = (TextView) convertView
                        .findViewById(R.id.choose_car_lv_item_model);
                holder.plateAndColorText = (TextView) convertView
                        .findViewById(R.id.choose_car_lv_item_plate_and_color);
                holder.editImage=(ImageView) convertView.findViewById(R.id.img_edit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the click listener below captures this row's car; the listener is
            // replaced on every bind, so a recycled row opens its current car.
            final CarItem car = userCars.get(position);
            // Adding the char ' ' to a String concatenates, so plate "A12345" and color "white"
            // show as "A12345 white".
            holder.plateAndColorText.setText(car.getPlateDisplay() + ' ' + car.getColor());
            String type;
            // A plate area of "1" is labelled sedan (轿车) and any other value SUV; getPlateArea
            // must not return null, because equals is called on it.
            if (car.getPlateArea().equals("1")){
                type="轿车";
            }else{type="SUV";}
            holder.modelText.setText(car.getModel() + "\t"  + type);
            holder.editImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The edit screen is started from the adapter's Context, and the "area" extra
					// is the same value that chose the sedan or SUV label above.
					Intent tmp = new Intent(context, AddNewCarActivity.class);
					tmp.putExtra("id", car.getId());
	            	tmp.putExtra("color", car.getColor());
	            	tmp.putExtra("models", car.getModel());
	            	tmp.putExtra("num", car.getPlateNum());
	            	tmp.putExtra("area", car.getPlateArea());
	            	context.startActivity(tmp);
					
				}
			});
            return convertView;
        }
        private class ViewHolder {
            TextView plateAndColorText;
            TextView modelText;
            ImageView editImage;
        }
    };
