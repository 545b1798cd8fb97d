/*
 * Plain holder for one course section card: a type code, a title, a participants line, a progress
 * value and the message shown under the progress, with getters and setters and no checks.
 */
package com.tm.me.module.course;

public class CourseSection
{
	private int type;//1－孩子；2－家长；3－互动。
	private String title;
	/**
	 * getProgressMessage reads this as a percentage, where 100 or more means the week is done.
	 */
	private int progress;//进度
	private String participants;
	
	
	private String message;//进度以下的提示信息
	public String getMessage()
	{
		return message;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}


	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}
	
	public int getType()
	{
		return type;
	}

	public void setParticipants(String participants)
	{
		this.participants = participants;
	}

	public String getParticipants()
	{
		return participants;
	}

	public int getProgress()
	{
		return progress;
	}
}
