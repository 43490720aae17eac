/*
 * Feeds a chat ListView from a list of MessageChatBean, picking one of fourteen row layouts per
 * message from the number held in its position string. getView resolves a holder through
 * getViewHolder, then convert fills the fields shared by every row (time label, head image) and
 * the fields for that row's type. Voice rows size their bubble from the duration in the message
 * body once the time label has been laid out, writing the parsed duration into the shared seconds
 * field. Clicks on a voice icon go through RecordOnclickListener, which keeps one tracked icon in
 * animImageView and aniviewType, so starting a different voice message first resets the previous
 * icon.
 */
package com.valteza.patient.Activity.OneToOneChat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteza.patient.Activity.OneToOneChat.rec.RecordPlayer;
import com.valteza.patient.Bean.MessageChatBean;
import com.valteza.patient.MV.Utils.DisplayUtil;
import com.valteza.patient.MV.adapter.CommonAdapter;
import com.valteza.patient.MV.adapter.ViewHolder;
import com.valteza.patient.R;
import com.valteza.patient.Utils.InstallColour;
import com.valteza.patient.Utils.LoaderImage;
import com.valteza.patient.Utils.UserHeadImage;
import com.valteza.patient.Utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息列表适配器
 */
public class OneToOneChatListAdapter_bak_backups extends BaseAdapter
{
    protected LayoutInflater mInflater = null;
    protected Context context = null;
    protected List<MessageChatBean> mDatas = null;
    private boolean busy = false;
    private LoaderImage loaderImage = null;
    private LoaderImage smallLoaderImage = null;
    private LoaderImage faceLoaderImage = null;
    /**
     * Icon of the voice message being animated; null until a voice icon is clicked, and set back
     * to null by each playback completion callback.
     */
    private ImageView animImageView = null;
    private InstallColour mColors;
    /**
     * Row type (4 or 5) of animImageView, read by the completion callbacks to restore the matching
     * idle icon even after other rows have been bound.
     */
    private int aniviewType;
    /**
     * Duration parsed by the most recent setViewWidth call, shared by all rows; each voice row
     * reads it in the same posted runnable right after its own parse, so it shows its own value.
     */
    private int seconds = 0;

    public OneToOneChatListAdapter_bak_backups(Context cxt)
    {
	this.context = cxt;
	this.mColors = new InstallColour();
	this.mInflater = LayoutInflater.from(this.context);

	faceLoaderImage = new LoaderImage(cxt, 180, 180, LoaderImage.userHeadImageOptions);// 用户头像
	loaderImage = new LoaderImage(cxt, 256, 256, LoaderImage.chatImageOptions);
	smallLoaderImage = new LoaderImage(cxt, 210, 210, LoaderImage.chatImageOptions);
	// 下标即消息的 position 类型
	final int[] ids =
	{ R.layout.item_chat_text_from, R.layout.item_chat_text_to,
		R.layout.item_chat_image_from, R.layout.item_chat_image_to,// 图片
		R.layout.item_chat_voice_from, R.layout.item_chat_voice_to, // 语音

		R.layout.item_rts_from,
		R.layout.item_rts_to,

		R.layout.item_mediccaladvice_from,
		R.layout.item_mediccaladvice_to,

		R.layout.item_appointmentphone_from, // 预约回电（接收）
		R.layout.item_appointmentphone_to, //（发送）

		R.layout.item_timelyphone_from, // 即时回电（接收）
		R.layout.item_timelyphone_to //（发送）

	};

	// The array index is the view type: even indices are the received (from) layouts and odd
	// indices the sent (to) layouts, so a message's position string must parse to 0 through 13.
	mItemLayoutId = ids;
    }

    public List<MessageChatBean> getData()
    {
	return mDatas;
    }

    @Override
    public int getCount()
    {
	// Null data counts as empty, so the list can be attached before any setData or addData call.
	return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public MessageChatBean getItem(int position)
    {
	return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
	return position;
    }

    /**
     * Indexed by view type; its length is also the number of recycling pools the ListView keeps.
     */
    protected final int[] mItemLayoutId;

    @Override
    public int getViewTypeCount()
    {
	// Must cover every value getItemViewType can return, or the ListView's recycler is handed a
	// type outside its range.
	return mItemLayoutId.length;
    }

    @Override
    public int getItemViewType(int position)
    {
	MessageChatBean message = mDatas.get(position);
	// The position string is the view type, e.g. "5" selects item_chat_voice_to; a non-numeric
	// string throws NumberFormatException here.
	return Integer.parseInt(message.getPosition());
    }

    public void clearData()
    {
	if (mDatas != null)
	{
	    mDatas.clear();
	}
	// Notifies even when there was nothing to clear, so the list redraws.
	notifyDataSetChanged();
    }

    public void addData(MessageChatBean data)
    {
	if (this.mDatas == null)
	{
	    this.mDatas = new ArrayList<MessageChatBean>();
	}
	this.mDatas.add(data);
	notifyDataSetChanged();
    }

    public void addheaddata(List<MessageChatBean> datas)
    {
	if (this.mDatas == null)
	{
	    this.mDatas = new ArrayList<MessageChatBean>();
	}
	// Walking backwards and inserting each message at index 0 keeps the batch in its own order
	// ahead of the existing messages: batch [c,d] before [a,b] gives [c,d,a,b].
	for (int x = datas.size() - 1; x >= 0; x--)
	{
	    MessageChatBean chatMessage = datas.get(x);
	    this.mDatas.add(0, chatMessage);
	}
	notifyDataSetChanged();
    }

    public void addData(List<MessageChatBean> datas)
    {
	if (this.mDatas == null)
	{
	    this.mDatas = new ArrayList<MessageChatBean>();
	}
	this.mDatas.addAll(datas);
	notifyDataSetChanged();
    }

    public void setData(List<MessageChatBean> datas)
    {
	// Keeps a reference to the caller's list, so later add and clear calls change that same list.
	this.mDatas = datas;
	notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
	View view = null;
	// Any exception while binding is printed and the row gets a null view.
	try
	{
	    ViewHolder viewHolder = getViewHolder(position, convertView, parent);
	    convert(position, viewHolder, getItem(position));
	    view = viewHolder.getConvertView();
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	return view;
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
    {
	ViewHolder holder = null;
	try
	{
	    holder = ViewHolder.get(context, convertView, parent, mItemLayoutId[getItemViewType(position)], position);
	} catch (Exception e)
	{
	    e.printStackTrace();
	    // When the type cannot be resolved (bad position string or index past the array), the row
	    // falls back to the received text layout at index 0.
	    holder = ViewHolder.get(context, convertView, parent, mItemLayoutId[0], position);
	}
	return holder;
    }

    public void setCommonality(ViewHolder helper, final MessageChatBean item)
    {
	// The time text is set for every row and only its visibility depends on isshowTime, so a
	// recycled row does not keep the previous message's time.
	helper.setText(R.id.tv_time, Util.formatDateTime(item.getMsgTimestamp()));
	if (item.isshowTime())
	{
	    helper.setVisibility(R.id.tv_time, View.VISIBLE);
	} else
	{
	    helper.setVisibility(R.id.tv_time, View.GONE);
	}
	// Casts iv_userface to UserHeadImage in every layout; a layout without it throws, and getView
	// then returns null for that row.
	final UserHeadImage userheadimage = helper.getView(R.id.iv_userface);
	userheadimage.UserHeadShow();
	userheadimage.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v)
	    {

	    }
	});
    }

    public void convert(final int position, final ViewHolder helper, final MessageChatBean item)
    {
	setCommonality(helper, item);

	// Except for the voice types 4 and 5, each from/to pair binds the same fields and differs only
	// in the layout inflated.
	switch (getItemViewType(position))
	{
	case 0:

	    helper.setText(R.id.tv_content, item.getBody());
	    helper.setText(R.id.tv_userName, item.getFromNick());
	    break;
	case 1:
	    helper.setText(R.id.tv_content, item.getBody());
	    helper.setText(R.id.tv_userName, item.getFromNick());
	    break;
	case 2:
	    final ImageView imageContent = helper.getView(R.id.iv_imageContent);
	    helper.setText(R.id.tv_userName, item.getFromNick());
	    // Loads the attachment through the 256 by 256 loader.
	    loaderImage.load(imageContent, item.getAttach());
	    helper.getView(R.id.iv_imageContent).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{

		}
	    });
	    break;

	case 3:
	    final ImageView imageContent2 = helper.getView(R.id.iv_imageContent);
	    helper.setText(R.id.tv_userName, item.getFromNick());
	    loaderImage.load(imageContent2, item.getAttach());
	    helper.getView(R.id.iv_imageContent).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{

		}
	    });
	    break;
	case 4:
	    // In the voice layouts tv_content is an ImageView icon; the listener is given this row's
	    // message so a click knows which attachment to play.
	    final ImageView animactionleft = helper.getView(R.id.tv_content);
	    final LinearLayout layout = helper.getView(R.id.ll_voice_content);
	    animactionleft.setOnClickListener(new RecordOnclickListener(item));
	    // Rebinding resets the idle icon, so a recycled row does not keep another row's animation
	    // frame.
	    animactionleft.setImageResource(R.drawable.voice_a_left);
	    final TextView tv_time = helper.getView(R.id.play_time_left);
	    // Posting defers the work until after layout, when the time label has a measured width;
	    // setViewWidth then parses the duration into seconds, which is read in the same runnable
	    // before any other row can overwrite it.
	    tv_time.post(new Runnable() {

		@Override
		public void run()
		{
		    int timeWidth = tv_time.getWidth();
		    setViewWidth(layout, item, timeWidth);
		    tv_time.setText(seconds + "\"");
		}
	    });
	    break;
	case 5:
	    final ImageView animactionright = helper.getView(R.id.tv_content);
	    final LinearLayout layout1 = helper.getView(R.id.ll_voice_content);
	    animactionright.setOnClickListener(new RecordOnclickListener(item));
	    animactionright.setImageResource(R.drawable.voice_a_right);
	    final TextView tv_time2 = helper.getView(R.id.play_time_right);
	    tv_time2.post(new Runnable() {

		@Override
		public void run()
		{
		    int timeWidth = tv_time2.getWidth();
		    setViewWidth(layout1, item, timeWidth);
		    tv_time2.setText("\"" + seconds);
		}
	    });
	    break;
	case 6:
	    final UserHeadImage userheadimage = helper.getView(R.id.img_userimg);
	    // Patient card row: the doctor placeholder is shown while loading starts and again if
	    // loading fails.
	    loaderImage.load(userheadimage, item.getPatientHeadPic(), new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		    userheadimage.setImageResource(R.drawable.img_doctordefault);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
		    userheadimage.setImageResource(R.drawable.img_doctordefault);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
		}
	    });
	    helper.setText(R.id.tv_gusa_name, item.getPatientName());
	    helper.setText(R.id.tv_gusa_age, item.getAge());
	    helper.setText(R.id.tv_guse_disname, item.getIllName());
	    break;
	case 7:

	    final UserHeadImage userheadimage2 = helper.getView(R.id.img_userimg);
	    loaderImage.load(userheadimage2, item.getPatientHeadPic(), new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		    userheadimage2.setImageResource(R.drawable.img_doctordefault);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
		    userheadimage2.setImageResource(R.drawable.img_doctordefault);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
		}
	    });
	    helper.setText(R.id.tv_gusa_name, item.getPatientName());
	    helper.setText(R.id.tv_gusa_age, item.getAge());
	    helper.setText(R.id.tv_guse_disname, item.getIllName());
	    break;

	case 8:
	    // Advice rows reuse the name and age view ids for the suggestion and its result.
	    helper.setText(R.id.tv_gusa_name, item.getSuggestion());
	    helper.setText(R.id.tv_gusa_age, item.getSuggestionResult());
	    break;
	case 9:
	    helper.setText(R.id.tv_gusa_name, item.getSuggestion());
	    helper.setText(R.id.tv_gusa_age, item.getSuggestionResult());
	    break;
	case 10:
	    // Builds the sentence from fixed text around the patient name.
	    helper.setText(R.id.tv_content,"患者" + item.getPatientName() + "向医生提交了预约电话服务申请");
	    break;
	case 11:
	    helper.setText(R.id.tv_content,"患者" + item.getPatientName() + "向医生提交了预约电话服务申请");
	    break;
	case 12:
	    helper.setText(R.id.tv_content,"患者" + item.getPatientName() + "进行了电话咨询");
	    break;
	case 13:
	    helper.setText(R.id.tv_content,"患者" + item.getPatientName() + "进行了电话咨询");
	    break;
	}
    }

    /**
     * Width is 20% of the screen plus a 40% share scaled by seconds/60 and by 0.75; on a 1080 px
     * screen a body "a:30s" gives 216 + 0.5*432*0.75 = 378 px.
     */
    private void setViewWidth(View view, MessageChatBean item)
    {
	try
	{
	    // The duration is the second colon-separated part with a trailing s removed; later parts
	    // are ignored, and a body with no colon leaves both the width and seconds unchanged.
	    String[] arg = item.getBody().split(":");
	    if (arg.length >= 2)
	    {
		if (arg[1].endsWith("s"))
		{
		    arg[1] = arg[1].substring(0, arg[1].length() - 1);
		}
		seconds = Integer.parseInt(arg[1]);
		Point point = DisplayUtil.getScreenMetrics(context);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (point.x * 0.2f + (seconds / 60f) * (point.x * 0.4f) * 0.75f);
		view.setLayoutParams(params);
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    private void setViewWidth(View view, MessageChatBean item, int timeWidth)
    {
	try
	{
	    String[] arg = item.getBody().split(":");
	    if (arg.length >= 2)
	    {
		if (arg[1].endsWith("s"))
		{
		    arg[1] = arg[1].substring(0, arg[1].length() - 1);
		}
		seconds = Integer.parseInt(arg[1]);
		Point point = DisplayUtil.getScreenMetrics(context);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Unclamped width, without the 0.75 factor: 1080 px screen and 30 s give 216 + 0.5*432 =
		// 432 px.
		int finalWidth = (int) (point.x * 0.2f + (seconds / 60f) * (point.x * 0.4f));
		int margin = (int) context.getResources().getDimension(R.dimen.DIMEN_50PX);
		// 不让语音条和时长超出屏幕宽度
		if (finalWidth + margin + timeWidth + 100 >= point.x)
		{
		    params.width = point.x - margin - timeWidth - 100;
		} else
		{
		    params.width = finalWidth;
		}
		view.setLayoutParams(params);
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Grid adapter over image strings: the image view is shown only for a non-empty string and
     * hidden otherwise.
     */
    class ImageGridAdapter extends CommonAdapter<String>
    {

	public ImageGridAdapter(Context context, List<String> datas, int itemLayoutId)
	{
	    super(context, datas, itemLayoutId);
	}

	@Override
	public void convert(int position, ViewHolder helper, String item)
	{
	    ImageView imageView = helper.getView(R.id.iv_imageContent);
	    if (!TextUtils.isEmpty(item))
	    {
		imageView.setVisibility(View.VISIBLE);
	    } else
	    {
		imageView.setVisibility(View.GONE);
	    }
	    imageView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{

		}
	    });
	}
    }

    /**
     * Plays or stops a voice attachment on click, sharing animImageView and aniviewType with the
     * adapter so that only the tracked icon animates; each click ends by tagging the tracked icon
     * with the attachment, which the next click compares against.
     */
    public class RecordOnclickListener implements View.OnClickListener
    {
	private MessageChatBean chatMessage = null;

	public RecordOnclickListener(MessageChatBean chatMessage)
	{
	    this.chatMessage = chatMessage;
	}

	@Override
	public void onClick(View v)
	{
	    int viewType = Integer.parseInt(chatMessage.getPosition());
	    // Nothing tracked: this icon becomes the tracked one and playback starts.
	    if (animImageView == null)
	    {
		animImageView = (ImageView) v;
		aniviewType = viewType;
		if (viewType == 4)
		{
		    animImageView.setImageResource(R.drawable.down_voice_list_left);
		} else if (viewType == 5)
		{
		    animImageView.setImageResource(R.drawable.down_voice_list_right);
		}
		// The down_voice_list drawables are cast to AnimationDrawable, so they must be frame
		// animations or this throws ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) animImageView.getDrawable();
		animationDrawable.start();
		RecordPlayer.paly(chatMessage.getAttach(), new MediaPlayer.OnCompletionListener() {
		    @Override
		    public void onCompletion(MediaPlayer mp)
		    {
			// On completion the tracked icon returns to its idle drawable and tracking is cleared,
			// so the next click takes the first branch.
			RecordPlayer.release();
			if (aniviewType == 4)
			{
			    animImageView.setImageResource(R.drawable.voice_a_left);
			} else if (aniviewType == 5)
			{
			    animImageView.setImageResource(R.drawable.voice_a_right);
			}
			animImageView = null;
		    }
		});
	    } else
	    {
		// The tag holds the attachment last started, telling whether the same message was clicked
		// again.
		String tag = (String) animImageView.getTag();
		if (tag != null && tag.equals(chatMessage.getAttach()))
		{
		    // Same message: stop and show the idle icon if RecordPlayer reports playing, otherwise
		    // restart animation and playback. Stopping here keeps animImageView set, so the next
		    // click on this message lands in this branch again.
		    if (RecordPlayer.isPlay())
		    {
			if (viewType == 4)
			{
			    animImageView.setImageResource(R.drawable.voice_a_left);
			} else if (viewType == 5)
			{
			    animImageView.setImageResource(R.drawable.voice_a_right);
			}
			RecordPlayer.release();
		    } else
		    {
			if (viewType == 4)
			{
			    animImageView.setImageResource(R.drawable.down_voice_list_left);
			} else if (viewType == 5)
			{
			    animImageView.setImageResource(R.drawable.down_voice_list_right);
			}
			AnimationDrawable animationDrawable = (AnimationDrawable) animImageView.getDrawable();
			animationDrawable.start();
			RecordPlayer.paly(chatMessage.getAttach(), new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mp)
			    {
				RecordPlayer.release();
				if (aniviewType == 4)
				{
				    animImageView.setImageResource(R.drawable.voice_a_left);
				} else if (aniviewType == 5)
				{
				    animImageView.setImageResource(R.drawable.voice_a_right);
				}
				animImageView = null;
			    }
			});
		    }
		} else
		{
		    // 播放中点击不一样的语音
		    Log.d("aaaa", "播放中点击不一样的语音");
		    // Different message: restore the old icon using its stored type before tracking the
		    // clicked view.
		    if (aniviewType == 4)
		    {
			animImageView.setImageResource(R.drawable.voice_a_left);
		    } else if (aniviewType == 5)
		    {
			animImageView.setImageResource(R.drawable.voice_a_right);
		    }
		    animImageView = (ImageView) v;
		    aniviewType = viewType;
		    if (viewType == 4)
		    {
			animImageView.setImageResource(R.drawable.down_voice_list_left);
		    } else if (viewType == 5)
		    {
			animImageView.setImageResource(R.drawable.down_voice_list_right);
		    }
		    AnimationDrawable animationDrawable = (AnimationDrawable) animImageView.getDrawable();
		    animationDrawable.start();
		    RecordPlayer.paly(chatMessage.getAttach(), new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp)
			{
			    RecordPlayer.release();
			    if (aniviewType == 4)
			    {
				animImageView.setImageResource(R.drawable.voice_a_left);
			    } else if (aniviewType == 5)
			    {
				animImageView.setImageResource(R.drawable.voice_a_right);
			    }
			    animImageView = null;
			}
		    });
		}
	    }
	    // Runs after every branch, tagging the tracked icon for the next click's comparison.
	    animImageView.setTag(chatMessage.getAttach());
	}
    }
}
