/*
 * Gives the common components a fixed class to look up resource ids and attribute arrays, grouped
 * into nested classes named like R's. Each lowercase class is left non-final so that a final
 * plural class can extend it. The plural class declares nothing and only exposes the inherited
 * static fields under a second name.
 */
package com.prileria.hzc.common;

/**
 * The resources the common components use, under the names they use for them. Each field is the
 * matching field of R; the plural classes hold the same fields as the lowercase ones.
 */
public final class AppResources {

	/**
	 * Layouts.toast and layout.toast name the same inherited field, so either spelling can be used
	 * in code.
	 */
	public static class layout {
		public static final int toast = R.layout.toast;
		public static final int default_scrollview = R.layout.default_scrollview;
		public static final int default_headview = R.layout.default_headview;
		public static final int default_null = R.layout.default_null;
	}

	public static final class Layouts extends layout {
	}

	/**
	 * View ids, to be passed to findViewById within the matching layouts.
	 */
	public static class id {
		public static final int my_mm_photo = R.id.my_mm_photo;
		public static final int default_video_all = R.id.default_video_all;
		public static final int default_video_new = R.id.default_video_new;
		public static final int default_video_10num = R.id.default_video_10num;
	}

	public static final class Ids extends id {
	}

	/**
	 * String resource ids, read with getString or passed where a resource id is expected.
	 */
	public static class string {
		public static final int toast_info = R.string.toast_info;
		public static final int msg_videoplayer_error_internal_error = R.string.msg_videoplayer_error_internal_error;
		public static final int msg_videoplayer_error_IllegalArgumentException = R.string.msg_videoplayer_error_IllegalArgumentException;
		public static final int msg_videoplayer_error_SecurityException = R.string.msg_videoplayer_error_SecurityException;
		public static final int msg_videoplayer_error_IllegalStateException = R.string.msg_videoplayer_error_IllegalStateException;
		public static final int msg_videoplayer_error_IOException = R.string.msg_videoplayer_error_IOException;
		public static final int videoplayer_error_title = R.string.videoplayer_error_title;
		public static final int button_error_confirm = R.string.button_error_confirm;
		public static final int button_send_error_report = R.string.button_send_error_report;
	}

	public static final class Strings extends string {
	}

	/**
	 * Drawable ids; like the other fields they are copied from R when this class is initialised.
	 */
	public static class drawable {
		public static final int gplus_search_bg = R.drawable.gplus_search_bg;
		public static final int locus_round_click = R.drawable.locus_round_click;
		public static final int gplus_search_args = R.drawable.gplus_search_args;
	}

	public static final class Drawables extends drawable {
	}

	/**
	 * A single raw resource, opened with openRawResource.
	 */
	public static class raw {
		public static final int after_upload_voice = R.raw.after_upload_voice;
	}

	public static final class Raws extends raw {
	}

	/**
	 * These are int arrays, not ids: each field points to the same array object as R's, so it can
	 * be passed to obtainStyledAttributes as it is.
	 */
	public static class styleable {
		public static final int[] AutoScrollViewPagerPlayer = R.styleable.AutoScrollViewPagerPlayer;
		public static final int[] BaseChatComponent = R.styleable.BaseChatComponent;
		public static final int[] MyGridViewComponent = R.styleable.MyGridViewComponent;
		public static final int[] MyTitlebarComponent = R.styleable.MyTitlebarComponent;
		public static final int[] JoyeVideoControlPanel = R.styleable.JoyeVideoControlPanel;
		public static final int[] JoyeVideoPlayer = R.styleable.JoyeVideoPlayer;
		public static final int[] JoyeVideoVolumePanelView = R.styleable.JoyeVideoVolumePanelView;
		public static final int[] MyListViewComponent = R.styleable.MyListViewComponent;
		public static final int[] UITagChatDefinePojoPreviewComponent = R.styleable.UITagChatDefinePojoPreviewComponent;
		public static final int[] UITagNativeVideoItemPreviewComponent = R.styleable.UITagNativeVideoItemPreviewComponent;
		public static final int[] VideoItemComponent = R.styleable.VideoItemComponent;
	}

	public static final class Styleables extends styleable {
	}
}
