/*
 * EditText for numeric entry that limits its content on every change. Characters outside the
 * allowed set are removed one at a time, and digits beyond INTEGER_COUNT before the point or
 * DECIMAL_COUNT after it are cut by deleting the character at the change's start. Each setText
 * fires the watcher again, so the corrected text is checked anew until it passes. Only the
 * constructor with attributes installs the watcher.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CalEditText extends EditText {

	private String mAllowChars;
	private int mBaseSize;
	
	public CalEditText(Context context) {
		super(context);
	}
	public CalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setAllowChar(String allow){
		mAllowChars = allow;
	}
	
	private boolean bDecimal = false;
	private int INTEGER_COUNT = 10;
	private int DECIMAL_COUNT = 0;
	void setSelection(){
		
	}
	
    public void setIntegerMaxBit(int b){
    	
    	INTEGER_COUNT = b;
    }
    
    public void setDecimalMaxBit(int b){
    	
    	DECIMAL_COUNT = b;
    }
    
    public void setDecimal(boolean b){
    	
    	bDecimal = b;
    }
    
    /**
     * Rebuilds str without index pos; a pos outside 0..length-1 returns str unchanged, and
     * ("12.3", 2) gives "123".
     */
    private String deletePosStr(String str, int pos){
    	
    	String res = "";
    	int i;
    	for(i=0; i<str.length(); i++){
    		
    		if(i!=pos) res += str.charAt(i);
    	}
    	return res;
    }
    
    private void init(){
    	
	   mBaseSize = (int) getTextSize();

	   addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				if(!TextUtils.isEmpty(s)) { 
		    	   String str = s.toString();
		    	   
		    	   if(!TextUtils.isEmpty(mAllowChars)){
		    		   
		    		   for(int i=0; i<s.length(); i++){
		    			   if(mAllowChars.indexOf(s.charAt(i)) < 0){
		    			   
		    				   setText(deletePosStr(str, i));
		    				   // The caret goes where the removed character was, clamped to the
		    				   // new length.
		    				   setSelection(Math.min(i, length()));
		    				   break;
		    			   }
		    		   }
		    	   }
		    	   
				  int decimalPos = str.indexOf('.');
		    	  
				  // A point at index 0, as in ".5", counts as no point, so the whole length is
				  // held to INTEGER_COUNT.
				  if(decimalPos > 0){
					  
					  int lenInte = str.substring(0, decimalPos).length();
					  if(lenInte > INTEGER_COUNT){
						  
						  setText(deletePosStr(str, start));
						  setSelection(start);
						  
					  }else{
						
						  // A trailing point such as "12." is left alone; with the default
						  // DECIMAL_COUNT of 0, typing "12.5" deletes the 5 at start 3.
						  if(decimalPos != (str.length() - 1)){
							  
							  int lenDeci = str.substring(str.indexOf('.')+1).length();
							  if(lenDeci > DECIMAL_COUNT){
								  setText(deletePosStr(str, start));
								  setSelection(start);								  
							  }
						  }
					  }
					  
				  }else{
					  
					  int lenInte = str.length();
					  if(lenInte > INTEGER_COUNT){
						  
						  setText(deletePosStr(str, start));
						  setSelection(start);
					  } 
				  }
		       }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		}); 
    }
}
