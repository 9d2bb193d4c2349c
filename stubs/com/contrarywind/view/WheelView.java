// Stand-in for WheelView (com.contrarywind:wheelview): a single-choice list; tapping an item selects it as a wheel scroll would.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private float textSize = 18;
    private com.contrarywind.listener.OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        // A tap reports the choice at once here; the library reports it after the wheel stops
        // scrolling.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentItem = position;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }
            }
        });
    }

    public final void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Item texts are read once here; the library reads the adapter each time the wheel draws.
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            Object item = adapter.getItem(i);
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                return view;
            }
        });
        if (adapter.getItemsCount() > 0) {
            setItemChecked(getCurrentItem(), true);
        }
    }

    /**
     * Ignored here; in the library it makes the wheel loop past its last item.
     */
    public final void setCyclic(boolean cyclic) {
    }

    public final void setTextSize(float size) {
        textSize = size;
    }

    public final int getCurrentItem() {
        if (adapter == null) {
            return 0;
        }
        return Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
    }

    public final void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        if (adapter != null && adapter.getItemsCount() > 0) {
            setItemChecked(getCurrentItem(), true);
        }
    }

    public final void setOnItemSelectedListener(com.contrarywind.listener.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
