/*
 * Shows a score from 0 to 10 as five star images in half-star steps by setting each ImageView's
 * background. Every case writes all five stars, so a previous rating never shows through. Values
 * outside 0 to 10 leave the stars unchanged.
 */
package cn.nordatix.worker.utils;

import android.widget.ImageView;

import cn.nordatix.worker.R;

public class SetScoreUtil {
	
	/**
	 * The long is cast to int before the switch, so values beyond the int range wrap; for example
	 * 4294967298 becomes 2 and shows one full star.
	 */
	public void setScore(long score,ImageView star1, ImageView star2, ImageView star3, ImageView star4,
			ImageView star5) {
		//0.方法作用：根据显示的评分（ 5分制的星星0~10个 ( 0 ~ 半个星 ~ 一个星 ~ 一个半星 ~ 两个星 ...) ）给出评分显示，以及评分。
		//1.参数：评分，0～10
		
		switch((int)score) {
			case 0:
				star1.setBackgroundResource(R.drawable.img_stars_off);
				star2.setBackgroundResource(R.drawable.img_stars_off);
				star3.setBackgroundResource(R.drawable.img_stars_off);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			// Odd scores end in a half star: score 1 shows star1 half and the other four off.
			case 1:
				star1.setBackgroundResource(R.drawable.img_stars_half);
				star2.setBackgroundResource(R.drawable.img_stars_off);
				star3.setBackgroundResource(R.drawable.img_stars_off);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			// Score n shows n / 2 full stars, a half star when n is odd, and the rest off; here 2
			// gives one full star.
			case 2:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_off);
				star3.setBackgroundResource(R.drawable.img_stars_off);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			case 3:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_half);
				star3.setBackgroundResource(R.drawable.img_stars_off);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			case 4:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_off);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			// Score 5: two full stars, star3 half, and stars 4 and 5 off, that is two and a half
			// stars.
			case 5:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_half);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			case 6:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_on);
				star4.setBackgroundResource(R.drawable.img_stars_off);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			// Score 7: 7 / 2 = 3 full stars, the remainder 1 makes star4 half, and star5 stays
			// off.
			case 7:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_on);
				star4.setBackgroundResource(R.drawable.img_stars_half);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			case 8:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_on);
				star4.setBackgroundResource(R.drawable.img_stars_on);
				star5.setBackgroundResource(R.drawable.img_stars_off);
				break;
			case 9:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_on);
				star4.setBackgroundResource(R.drawable.img_stars_on);
				star5.setBackgroundResource(R.drawable.img_stars_half);
				break;
			// Score 10 is the only case with all five stars full.
			case 10:
				star1.setBackgroundResource(R.drawable.img_stars_on);
				star2.setBackgroundResource(R.drawable.img_stars_on);
				star3.setBackgroundResource(R.drawable.img_stars_on);
				star4.setBackgroundResource(R.drawable.img_stars_on);
				star5.setBackgroundResource(R.drawable.img_stars_on);
				break;
			// Negative scores and scores above 10 match no case and keep whatever backgrounds the
			// views already had.
			default:break;
			}
		}
	}
