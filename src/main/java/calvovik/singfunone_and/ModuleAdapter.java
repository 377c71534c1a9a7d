/*
 * Supplies the rows of a list of ModuleInfo entries, inflating each from the block_item layout and
 * caching its child views in a ViewHolder kept as the row's tag. A row shows the module's name and
 * ID in text sizes scaled by the vertical ratio, an icon chosen by device type and connection
 * state, and a refresh button that connects or disconnects the module. The adapter's own fields
 * are shared by the touch listeners of every row. As a result, the delete button revealed on one
 * row is hidden by the next press on any row. setModules and updata replace the backing list.
 */
package calvovik.singfunone_and;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvovik.mode.ModuleInfo;
import calvovik.singfunone.R;

public class ModuleAdapter extends BaseAdapter implements AppConstants
{
	public final class ViewHolder
	{
		public Button deletebtn;
		public ImageView imgicon;
		public TextView devName;
		public TextView devId;
		public Button refreshbtn;
	}

	private LayoutInflater mModuleInflater;

	private List<ModuleInfo> blocks;
	private float downX;
	private float upX;
	/**
	 * Scale applied to the base font sizes 20 and 11 when a row is inflated; for example, 1.5
	 * gives 30 and 16, since 16.5 is truncated by the int cast.
	 */
	private float yratio;
	private int oldPosition;
	private Context context;

	/**
	 * Delete button last revealed by a swipe, on whichever row it happened; it stays set after
	 * being hidden.
	 */
	private Button button;

	public ModuleAdapter(Context context, List<ModuleInfo> blocks, float tyratio)
	{
		this.mModuleInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;
		this.blocks = blocks;
		yratio = tyratio;
		oldPosition = 0;
	}

	@Override
	public int getCount()
	{
		return blocks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		int name_font, id_font;
		ViewHolder holder = null;
		if (convertView == null)
		{
			// Sizes are set only on fresh inflation; a recycled row keeps the sizes it was given
			// then.
			name_font = (int) (20 * yratio);
			id_font = (int) (11 * yratio);

			convertView = mModuleInflater.inflate(R.layout.block_item, null);
			holder = new ViewHolder();
			holder.devName = (TextView) convertView
					.findViewById(R.id.block_item_name);
			holder.devName.setTextSize(name_font);
			holder.imgicon = (ImageView) convertView
					.findViewById(R.id.block_item_icon);
			holder.devId = (TextView) convertView
					.findViewById(R.id.block_item_id);
			holder.devId.setTextSize(id_font);

			holder.refreshbtn = (Button) convertView
					.findViewById(R.id.block_refresh_btn);
			holder.deletebtn = (Button) convertView
					.findViewById(R.id.block_delete_btn);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// A horizontal swipe of more than 30px reveals the delete button
		convertView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The listener is attached to convertView, so the tag read here is this row's
				// holder.
				ViewHolder holder = (ViewHolder) v.getTag();
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					Log.w("wwww", "ACTION_DOWN");
					downX = event.getX();
					// Every touch resets upX, so an earlier touch's release is not counted.
					upX = downX;
					if (button != null)
					{
						if (button.getVisibility() == View.VISIBLE)
						{
							button.setVisibility(View.GONE);
							Log.w("wwww", "ACTION_DOWN retrun true");
							oldPosition = position;
							// Consuming the press means a tap that only closes an open delete
							// button does nothing else.
							return true;
						}
					}
				}
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves are consumed and skip the swipe check below, so the distance is judged
					// only on press and release.
					return true;
				case MotionEvent.ACTION_UP:
					upX = event.getX();
					Log.w("wwww", "ACTION_UP" + upX);
					break;
				}
				// A DOWN that hides nothing also reaches this check, where upX equals downX.
				if (holder.deletebtn != null)
				{

					// For example, a press at x=200 released at x=150 gives 50, above 30, so this
					// row's delete button is shown and remembered; upX is then reset so the same
					// distance is not counted again.
					if (Math.abs(downX - upX) > 30)
					{
						holder.deletebtn.setVisibility(View.VISIBLE);
						button = holder.deletebtn;
						Log.w("wwww", "ACTION_UP retrun true");
						oldPosition = position;
						upX = downX;
						return true;
					} else
					{
						oldPosition = position;
						return false;
					}
				}
				oldPosition = position;
				return false;
			}
		});
		// Clicking delete only hides the remembered button; this listener does not touch the list.
		holder.deletebtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (button != null)
				{
					button.setVisibility(View.GONE);
				}
			}
		});

		holder.devName
				.setText(blocks.get(position).getModuleName());
		holder.devId.setText("ID:" + blocks.get(position).getModuleID());
		int devtype = blocks.get(position).getDeviceType();
		// Any state other than DEVICE_STATE_CONNECTTED counts as disconnected and selects the "_d"
		// images.
		boolean isconnect = blocks.get(position).getModuleState() == DEVICE_STATE_CONNECTTED;
        int imgid=0;
        switch (devtype)
		{
		case DEVICE_TYPE_YOUTING:
			if (isconnect)
			{
				imgid=R.drawable.cm_type_youting_s;
			} else
			{
				imgid=R.drawable.cm_type_youting_d;
			}
			break;
		case DEVICE_TYPE_BILU:
			if (isconnect)
			{
				imgid=R.drawable.cm_type_bilu_s;
			} else
			{
				imgid=R.drawable.cm_type_bilu_d;
			}
			break;
		case DEVICE_TYPE_QUNUANQI:
			if (isconnect)
			{
				imgid=R.drawable.cm_type_qunuanqi_s;
			} else
			{
				imgid=R.drawable.cm_type_qunuanqi_d;
			}
			break;
		case DEVICE_TYPE_FAN:
			if (isconnect)
			{
				imgid=R.drawable.cm_type_fan_s;
			} else
			{
				imgid=R.drawable.cm_type_fan_d;
			}
			break;
		case DEVICE_TYPE_COLDFAN:
			if (isconnect)
			{
				imgid=R.drawable.cm_type_coldfan_s;
			} else
			{
				imgid=R.drawable.cm_type_coldfan_d;
			}
			break;
		// Unrecognised device types reuse the youting icons.
		default:
			if (isconnect)
			{
				imgid=R.drawable.cm_type_youting_s;
			} else
			{
				imgid=R.drawable.cm_type_youting_d;
			}
			break;
		}
        holder.imgicon.setBackgroundResource(imgid);
		// The refresh button's background shows the same connection state as the icon.
		if (isconnect)
		{
			imgid=R.drawable.cm_dev_connect_on;
		} else
		{
			imgid=R.drawable.cm_dev_connect_off;
		}
		holder.refreshbtn.setBackgroundResource(imgid);
		holder.refreshbtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The state is read again at click time rather than using the captured isconnect.
				// A reconnect first zeroes the offline counter.
				if (blocks.get(position).getModuleState() == DEVICE_STATE_CONNECTTED)
				{
					blocks.get(position).disconnectModule();
				} else
				{
					blocks.get(position).setOfflineCounter(0);
					blocks.get(position).ConnectModuleAgain();
				}
			}
		});
		oldPosition = position;
		return convertView;
	}

	public void setModules(List<ModuleInfo> blocks)
	{
		this.blocks = blocks;
	}

	public List<ModuleInfo> getModules()
	{
		return blocks;
	}

	/**
	 * Does the same as setModules.
	 */
	public void updata(List<ModuleInfo> blockInfos)
	{
		blocks = blockInfos;
	}
}
