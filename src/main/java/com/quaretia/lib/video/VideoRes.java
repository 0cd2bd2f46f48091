/*
 * Names int constants grouped into nested classes by kind, such as Anim, Drawable, Id, Layout and
 * Style, so code refers to them as VideoRes.Kind.name. All are static final ints with constant
 * initializers, so the compiler copies each value into every class that reads it, and a changed
 * value takes effect there only after those classes are recompiled. Because they are plain ints, a
 * constant of one kind is accepted wherever another kind is expected, and the nested class name is
 * the only check.
 */
package com.quaretia.lib.video;

public final class VideoRes {
	/**
	 * Entries come as entry and leave pairs for bottom and top, so each direction has two names to
	 * keep in step.
	 */
	public static final class Anim {
		public static final int option_entry_from_bottom=0x7f040005;

		public static final int option_entry_from_top=0x7f040006;

		public static final int option_leave_from_bottom=0x7f040007;

		public static final int option_leave_from_top=0x7f040008;

	}

	public static final class Dimen {
		public static final int activity_horizontal_margin=0x7f0b0003;

		public static final int activity_vertical_margin=0x7f0b0004;

	}

	/**
	 * Many entries come as a base name plus a _pressed twin, so renaming or removing a base entry
	 * usually means changing its twin as well.
	 */
	public static final class Drawable {
		public static final int btn_darkgrey_bg=0x7f020019;

		public static final int btn_darkgrey_bg_pressed=0x7f02001a;

		public static final int btn_dialog_normal=0x7f02001b;

		public static final int btn_lightgreen_bg=0x7f02001c;

		public static final int btn_lightgreen_bg_pressed=0x7f02001d;

		public static final int btn_recorder_cancel=0x7f02001e;

		public static final int btn_recorder_flashlight=0x7f02001f;

		public static final int btn_recorder_frontcamera=0x7f020020;

		public static final int btn_recorder_next=0x7f020021;

		public static final int btn_recorder_picture=0x7f020022;

		public static final int btn_recorder_video=0x7f020023;

		public static final int btn_recorder_video_text=0x7f020024;

		public static final int button=0x7f020026;

		public static final int button_globaldialog=0x7f020027;

		public static final int button_status_color=0x7f020028;

		public static final int dialog_title_bar=0x7f02004b;

		public static final int guide_btn=0x7f020056;

		public static final int guide_btn_pressed=0x7f020057;

		public static final int guide_focus=0x7f020058;

		public static final int guide_icn_close=0x7f020059;

		public static final int guide_icn_close_pressed=0x7f02005a;

		public static final int guide_text=0x7f02005b;

		public static final int ic_launcher=0x7f020060;

		public static final int icn_change_view=0x7f020061;

		public static final int icn_change_view_pressed=0x7f020062;

		public static final int icn_flashlight_off=0x7f020063;

		public static final int icn_flashlight_on=0x7f020064;

		public static final int icn_move=0x7f020065;

		public static final int icn_move_pressed=0x7f020066;

		public static final int icn_pic_choose=0x7f020067;

		public static final int icn_pic_delete=0x7f020068;

		public static final int icn_picture=0x7f020069;

		public static final int icn_picture_pressed=0x7f02006a;

		public static final int icn_play_big=0x7f02006b;

		public static final int icn_play_small=0x7f02006c;

		public static final int icn_save=0x7f02006d;

		public static final int icn_save_pressed=0x7f02006e;

		public static final int icn_video=0x7f02006f;

		public static final int icn_video_pressed=0x7f020070;

		public static final int icn_zoomin=0x7f020071;

		public static final int icn_zoomin_pressed=0x7f020072;

		public static final int ling=0x7f020084;

		public static final int line_point=0x7f020083;

		public static final int progress_bar_green=0x7f0200a0;

		public static final int progress_bar_grey=0x7f0200a1;

		public static final int record_icon=0x7f0200a6;

		public static final int recorder_success_progress=0x7f0200a7;

		public static final int seekbar=0x7f0200aa;

		public static final int seekbar_thumb_selector=0x7f0200ac;

		public static final int semi_transparent=0x7f0200af;

		public static final int sign_video=0x7f0200b2;

		public static final int slide_bar=0x7f0200b3;

		public static final int slide_bar_pressed=0x7f0200b4;

		public static final int top_btnback=0x7f0200ca;

		public static final int video_btn_down=0x7f0200e4;

		public static final int video_btn_on=0x7f0200e5;

		public static final int video_line01=0x7f0200e6;

		public static final int video_line02=0x7f0200e7;

		public static final int video_play_seekbar=0x7f0200ea;

		public static final int video_play_seekbar_thumb=0x7f0200eb;

		public static final int video_text01=0x7f0200ec;

		public static final int video_text02=0x7f0200ed;

		public static final int video_text03=0x7f0200ee;

		public static final int video_text04=0x7f0200ef;

		public static final int wole_videoplay_all_btn_progress=0x7f0200f2;

		public static final int wole_videoplay_all_btn_progress_pressed=0x7f0200f3;

	}

	public static final class Id {
		/**
		 * action_settings also appears in Str with another value, and only the qualifying class
		 * tells the two apart; after static-importing both, a bare action_settings is ambiguous
		 * and fails to compile.
		 */
		public static final int SCROLLER_ID=0x7f0a00b4;

		public static final int SecondaryProgress=0x01010000;

		public static final int action_settings=0x7f0a0137;

		public static final int bottom_layout=0x7f0a0126;

		public static final int close_video=0x7f0a0124;

		public static final int global_dialog_title=0x7f0a00b3;

		public static final int html5_video=0x7f0a0125;

		public static final int line_hori_center=0x7f0a00b7;

		public static final int play_btn=0x7f0a0127;

		public static final int play_cancel=0x7f0a001e;

		public static final int play_next=0x7f0a001f;

		public static final int play_time=0x7f0a0128;

		public static final int preview_video=0x7f0a0021;

		public static final int preview_video_parent=0x7f0a0020;

		public static final int previre_play=0x7f0a0022;

		public static final int progressBar=0x7f0a00fd;

		public static final int recorder_bottom=0x7f0a001d;

		public static final int recorder_cancel=0x7f0a0037;

		public static final int recorder_flashlight=0x7f0a0034;

		public static final int recorder_flashlight_parent=0x7f0a0032;

		public static final int recorder_frontcamera=0x7f0a0035;

		public static final int recorder_next=0x7f0a0039;

		public static final int recorder_progress=0x7f0a0036;

		public static final int recorder_progress_progressbar=0x7f0a003d;

		public static final int recorder_progress_progresstext=0x7f0a003e;

		public static final int recorder_progress_text=0x7f0a003c;

		public static final int recorder_surface_parent=0x7f0a003a;

		public static final int recorder_surface_state=0x7f0a003b;

		public static final int recorder_video=0x7f0a0038;

		/**
		 * seekbar also exists in Drawable with a different value.
		 */
		public static final int seekbar=0x7f0a012a;

		public static final int setting_account_bind_cancel=0x7f0a00b6;

		public static final int setting_account_bind_confirm=0x7f0a00b8;

		public static final int setting_account_bind_text=0x7f0a00b5;

		public static final int top_layout=0x7f0a0123;

		public static final int total_time=0x7f0a0129;

		public static final int txtTimer=0x7f0a0033;

		public static final int upper_layout=0x7f0a0122;

		public static final int videoview=0x7f0a0121;

		public static final int volumnView=0x7f0a012f;

	}

	public static final class Layout {
		public static final int activity_ffmpeg_preview=0x7f030000;

		public static final int activity_recorder=0x7f030002;

		public static final int activity_recorder_progress=0x7f030003;

		public static final int global_dialog_tpl=0x7f03002c;

		public static final int video_full_player_layout=0x7f03004f;

		public static final int vv=0x7f030051;

	}

	public static final class Xml {
		public static final int main=0x7f0e0000;

	}

	/**
	 * Named Str because a nested class called String would shadow java.lang.String everywhere
	 * inside VideoRes, so any String-typed code written here would refer to the wrong type.
	 */
	public static final class Str {
		public static final int action_settings=0x7f0600a6;

		public static final int app_name=0x7f060000;

		public static final int hello_world=0x7f0600a7;

	}

	public static final class Style {
		public static final int AppBaseTheme=0x7f070000;

		public static final int AppTheme=0x7f070001;

		public static final int Dialog_loading=0x7f070005;

		public static final int Dialog_loading_noDim=0x7f070006;

	}
}
