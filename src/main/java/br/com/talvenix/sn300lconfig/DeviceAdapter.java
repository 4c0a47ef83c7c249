package br.com.talvenix.sn300lconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

//Custom Adapter class
public class DeviceAdapter extends ArrayAdapter<DeviceItem> {

    public DeviceAdapter(Context context, ArrayList<DeviceItem> devices) {
        super(context, R.layout.device_view_layout, devices);
    }

    // View lookup cache
    private static class ViewHolder {
        TextView tvTag;
        TextView tvMac;
        TextView tvGroup;
        ImageView ivIcon;
    }

    /**
     * Inflates and looks up views only for a new row; recycled rows reuse the ViewHolder in their
     * tag. The icon is live when count plus connections is above zero, otherwise ghost.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DeviceItem device = getItem(position);

        ViewHolder viewHolder = null;
        View viewItem = null;

        if (convertView == null) {
            // Check if an existing view is being reused, otherwise inflate the view
            viewHolder = new ViewHolder();

            //Layout to be inflated
            viewItem = LayoutInflater.from(getContext()).inflate(R.layout.device_view_layout, parent, false);

            viewHolder.ivIcon = (ImageView) viewItem.findViewById(R.id.imageViewIcon);
            viewHolder.tvTag = (TextView) viewItem.findViewById(R.id.textViewTag);
            viewHolder.tvMac = (TextView) viewItem.findViewById(R.id.textViewMac);
            viewHolder.tvGroup = (TextView) viewItem.findViewById(R.id.textViewGroup);

            viewItem.setTag(viewHolder);

        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewItem = convertView;
            viewHolder = (ViewHolder) viewItem.getTag();
        }

        // Popula the data from the data object via the viewHolder object
        // into the template view.
        viewHolder.ivIcon.setImageDrawable(getContext().getResources().getDrawable((device.count + device.connections) > 0 ? R.drawable.live : R.drawable.ghost));
        viewHolder.tvTag.setText(device.tag);
        // Row number is 1-based, e.g. position 2 shows "3# <mac> cnt:2 con:0".
        viewHolder.tvMac.setText(String.valueOf(position+1)+"# "+device.mac+" cnt:"+String.valueOf(device.count)+" con:"+String.valueOf(device.connections));
        // Shows "*" when the device is in no user group or the database has no instance.
        viewHolder.tvGroup.setText(DeviceGroupsDB.getDeviceGroupName(device.mac));

        // Return the completed view to render on screen
        return viewItem;
    }
}
