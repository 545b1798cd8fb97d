/*
 * Reads and writes values in a private SharedPreferences file chosen by name. Each setter commits
 * at once unless a batch is open: beginEdit opens one shared editor, later setters stage into it,
 * and save commits them together and closes the batch.
 */
package com.tm.ml.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class TConfig {
	private SharedPreferences mSP = null;
	private SharedPreferences.Editor mEditor;
	private boolean mIsInprocedure = false;
	public TConfig(Context context,String name)
	{
		mSP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns false and leaves the open editor as is when a batch is already in progress; batches
	 * do not nest.
	 */
	@SuppressLint("CommitPrefEdits")
	public boolean beginEdit()
	{
		boolean result = true;
		if(mEditor == null)
		{
			mEditor = mSP.edit();
			mIsInprocedure = true;
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	public boolean getBoolean(String key,boolean defaultValue)
	{
		return mSP.getBoolean(key, defaultValue);
	}
	
	public int getInt(String key,int defaultValue)
	{
		return mSP.getInt(key, defaultValue);
	}
	
	public long getLong(String key,long defaultValue)
	{
		return mSP.getLong(key, defaultValue);
	}
	
	public String getString(String key,String defaultValue)
	{
		return mSP.getString(key, defaultValue);
	}
	
	/**
	 * With no open batch this only clears the flag. Staged values are not visible through the
	 * getters until this commit.
	 */
	public void save()
	{
		if(mEditor != null)
		{
			mEditor.commit();
			mEditor = null;
		}
		mIsInprocedure = false;
	}
	
	public void setBoolean(String key,boolean value)
	{
		// Outside a batch a throwaway editor is made and committed synchronously, so each call
		// writes on its own.
		if(!mIsInprocedure)
		{
			SharedPreferences.Editor edite = mSP.edit();
			edite.putBoolean(key, value);
			edite.commit();
		}
		else
		{
			mEditor.putBoolean(key, value);
		}
		
		
	}
	public void setFloat(String key,float value)
	{
		if(!mIsInprocedure)
		{
			SharedPreferences.Editor edite = mSP.edit();
			edite.putFloat(key, value);
			edite.commit();
		}
		else
		{
			mEditor.putFloat(key, value);
		}
	}
	
	public void setInt(String key,int value)
	{
		if(!mIsInprocedure)
		{
			SharedPreferences.Editor edite = mSP.edit();
			edite.putInt(key, value);
			edite.commit();
		}
		else
		{
			mEditor.putInt(key, value);
		}
	}
	
	public void setLong(String key,long value)
	{
		if(!mIsInprocedure)
		{
			SharedPreferences.Editor edite = mSP.edit();
			edite.putLong(key, value);
			edite.commit();
		}
		else
		{
			mEditor.putLong(key, value);
		}
	}
	
	public void setString(String key,String value)
	{
		if(!mIsInprocedure)
		{
			SharedPreferences.Editor edite = mSP.edit();
			edite.putString(key, value);
			edite.commit();
		}
		else
		{
			mEditor.putString(key, value);
		}
	}
	
}
