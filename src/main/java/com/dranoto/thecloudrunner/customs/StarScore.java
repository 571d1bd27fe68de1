/*
 * Shows a three-star rating for a score as three sprites in a row, each starting 5 pixels after
 * the previous star's width. The constructor picks the star images from the score band, then
 * builds the sprites from copies of those regions, and addToScene attaches them.
 */
package com.dranoto.thecloudrunner.customs;

import com.dranoto.thecloudrunner.RunnerMain;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StarScore {

	
	
	private TextureRegion region1;
private TextureRegion region2;
private TextureRegion region3;
	
	private MySprite star1;
	
	private  MySprite star2;
	private  MySprite star3;
	
	public StarScore(float pX, float pY, int score){
		
		setRegion(score);
		
		star1= new MySprite(pX, pY, region1.deepCopy());
		star2=new MySprite(star1.getX()+star1.getWidth() + 5, pY, region2.deepCopy());
		star3=new MySprite(star2.getX() + star1.getWidth()+5, pY, region3.deepCopy());
		
	}
	
	
	public void addToScene(Scene s){
		
		s.attachChild(star1);
		s.attachChild(star2);
		s.attachChild(star3);
	}
	
	public float getY(){
		
		return star1.getY();
	}
	
	public float getHeight(){
		
		return star1.getHeight();
	}
	
	/**
	 * Each band includes its upper bound: 20 gives one half star, and 50 gives full, half, empty.
	 * Scores above 90, and any negative score, reach the final branch of three full stars.
	 */
	private void setRegion(int score){
		
		if(score==0){
			
			region1=RunnerMain.starEmpty;
			region2=RunnerMain.starEmpty;
			region3=RunnerMain.starEmpty;
		}
		
		else if(score>0 && score<=20){
			
			region1=RunnerMain.starHalf;
			region2=RunnerMain.starEmpty;
			region3=RunnerMain.starEmpty;
			
		}
		
		else if(score>20 && score<=40){
			region1=RunnerMain.starFull;
			region2=RunnerMain.starEmpty;
			region3=RunnerMain.starEmpty;
		}
		
		else if(score>40 && score<=60){
			
			region1=RunnerMain.starFull;
			region2=RunnerMain.starHalf;
			region3=RunnerMain.starEmpty;
		}
		
		else if(score>60 && score<=80){
			
			region1=RunnerMain.starFull;
			region2=RunnerMain.starFull;
			region3=RunnerMain.starEmpty;
		}
		
		else if(score>80 && score<=90){
			
			region1=RunnerMain.starFull;
			region2=RunnerMain.starFull;
			region3=RunnerMain.starHalf;
		}
		
		
		else{
			
			region1=RunnerMain.starFull;
			region2=RunnerMain.starFull;
			region3=RunnerMain.starFull;
		}
	}
}
