package com.telbenix.android_custom_ratingbarview;

public final class R {
    public static final class attr {
        /** 星星的大小
    
          <p>Must be a dimension value, which is a floating point number appended with a
          unit such as <code>"14.5sp"</code>.
           Available units are: px (pixels), dp (density-independent pixels),
           sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.
        */
        public static final int starImageSize=0x7f010107;
        /** 星星数量
        	<p>Must be an integer value, such as <code>"100"</code>.
        
        	<p>This may also be a reference to a resource (in the form
        	<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
        	theme attribute (in the form
        	<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
        	containing a value of this type.
        */
        public static final int starCount=0x7f010108;
        /** 空星显示图片
        
          <p>This may be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>).  This
          attribute is meant to be used in a theme definition, to set a
          general value for the attribute that can be overridden on a view
          myself.  Other possible syntax for this is
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>).
        */
        public static final int starEmpty=0x7f010109;
        /** 编辑星星显示图片
        	<p>This may be a reference to a resource (in the form
        	<code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>).  This
        	attribute is meant to be used in a theme definition, to set a
        	general value for the attribute that can be overridden on a view
        	myself.  Other possible syntax for this is
        	<code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>).
        */
        public static final int starFill=0x7f01010a;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200ed;
        /** 空星 */
        public static final int icon_star_empty=0x7f020140;
        /** 实星 */
        public static final int icon_star_fill=0x7f020141;
    }
    public static final class layout {
        public static final int activity2_main=0x7f03001d;
    }
    public static final class string {
        public static final int action_settings=0x7f080059;
        public static final int app_name=0x7f08006f;
        public static final int hello_world=0x7f0800ba;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a00a8;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f09001d;
        public static final int activity_vertical_margin=0x7f090057;
    }
    public static final class styleable {
        /** Attributes that can be used with a RatingBarView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RatingBarView_starCount com.telbenix.android_custom_ratingbarview:starCount}</code></td><td> 星星数量 </td></tr>
           <tr><td><code>{@link #RatingBarView_starEmpty com.telbenix.android_custom_ratingbarview:starEmpty}</code></td><td> 空星显示图片 </td></tr>
           <tr><td><code>{@link #RatingBarView_starFill com.telbenix.android_custom_ratingbarview:starFill}</code></td><td> 编辑星星显示图片 </td></tr>
           <tr><td><code>{@link #RatingBarView_starImageSize com.telbenix.android_custom_ratingbarview:starImageSize}</code></td><td> 星星的大小 </td></tr>
           </table>
           @see #RatingBarView_starCount
           @see #RatingBarView_starEmpty
           @see #RatingBarView_starFill
           @see #RatingBarView_starImageSize
         */
        public static final int[] RatingBarView = {
            0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a
        };
        /**
          <p>This symbol is the offset where the {@link com.telbenix.android_custom_ratingbarview.R.attr#starCount}
          attribute's value can be found in the {@link #RatingBarView} array.


          <p>Must be an integer value, such as <code>"100"</code>.

          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.telbenix.android_custom_ratingbarview:starCount
        */
        public static final int RatingBarView_starCount = 1;
        /**
          <p>This symbol is the offset where the {@link com.telbenix.android_custom_ratingbarview.R.attr#starEmpty}
          attribute's value can be found in the {@link #RatingBarView} array.


          <p>This may be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>).  This
          attribute is meant to be used in a theme definition, to set a
          general value for the attribute that can be overridden on a view
          myself.  Other possible syntax for this is
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>).

          @attr name com.telbenix.android_custom_ratingbarview:starEmpty
        */
        public static final int RatingBarView_starEmpty = 2;
        /**
          <p>This symbol is the offset where the {@link com.telbenix.android_custom_ratingbarview.R.attr#starFill}
          attribute's value can be found in the {@link #RatingBarView} array.


          <p>This may be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>).  This
          attribute is meant to be used in a theme definition, to set a
          general value for the attribute that can be overridden on a view
          myself.  Other possible syntax for this is
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>).

          @attr name com.telbenix.android_custom_ratingbarview:starFill
        */
        public static final int RatingBarView_starFill = 3;
        /**
          <p>This symbol is the offset where the {@link com.telbenix.android_custom_ratingbarview.R.attr#starImageSize}
          attribute's value can be found in the {@link #RatingBarView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
          unit such as <code>"14.5sp"</code>.
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).

          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.telbenix.android_custom_ratingbarview:starImageSize
        */
        public static final int RatingBarView_starImageSize = 0;
    }
}
