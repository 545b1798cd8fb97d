/*
 * Drives the launch menu. Each of six buttons posts a ValueEvent with its own code. On init, a
 * guide fragment is placed over the menu only while the toMain preference is not yet
 * MainWrapperController. showDialog shows a reused message view whose click action is a
 * DismissDialogTask.
 */
package com.tm.me.module.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.boot.GuideFragment;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

public class LaunchFragment extends BaseView 
	implements android.view.View.OnClickListener
{
	@InjectView(id = R.id.fragment_container)
	FrameLayout fragmentContainer;
	
	@InjectView(id = R.id.start_button)
    private Button startButton;
    
	@InjectView(id = R.id.settings_button)
    private Button settingsButton;

	@InjectView(id = R.id.ranking_button)
	Button rankButton;
	
	@InjectView(id = R.id.shop_button)
	private Button shopButton;
	
	@InjectView(id = R.id.help_button)
	Button helpButton;

	@InjectView(id = R.id.exit_button)
	Button exitButton;

    /**
     * Created lazily by showDialog and then reused, so later calls only replace its action text
     * and title.
     */
    MessageView dialog;
    private SharedPreferences.Editor prefsEditor;
    
    public void showDialog(String actionText, String title) {
		if (dialog == null) {
			dialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
			dialog.setClickAction(new DismissDialogTask(this));
		}
		dialog.setActionText(actionText);
		dialog.setTitle(title);
		dialog.show();
	}
	
    @Override
    public int getLayoutId() {
		return R.layout.launch_fragment;
	}

	@Override
	public void onClick(View view) 
	{

		// Buttons are matched by identity, and any other view posts nothing. The codes are start
		// 1, settings 9, help 3, ranking 10, shop 41 and exit 2.
		if(view == startButton)
            postEvent(new ValueEvent(1));
        else if (view == settingsButton)
        	postEvent(new ValueEvent(9));
        else if (view == helpButton)
        	postEvent(new ValueEvent(3));
        else if (view == rankButton)
        	postEvent(new ValueEvent(10));
        else if (view == shopButton)
        	postEvent(new ValueEvent(41));
        else if (view == exitButton)
        	postEvent(new ValueEvent(2));
	}

	@Override
	protected void onInit() {
		super.onInit();
		
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		prefsEditor = sharedpreferences.edit();
		// The empty default sends a first launch, or one after the preferences are cleared, into
		// the guide branch.
		String s = sharedpreferences.getString("toMain", "");
		// The guide is only shown on the first launch
		if ("MainWrapperController".equals(s))
        {
			fragmentContainer.setVisibility(View.GONE);
        }
        else
        {
        	fragmentContainer.setVisibility(View.VISIBLE);
        	// The container is made visible before the guide is added into it. HideViewTask is set
        	// as the guide's finish listener.
        	FragmentTransaction transaction = ((FragmentActivity)getActivity()).getSupportFragmentManager().beginTransaction();
        	GuideFragment guide = new GuideFragment();
        	guide.setFinishListener(new HideViewTask(this));
        	transaction.add(R.id.fragment_container, guide);
        	transaction.commit();
        	// The marker is committed as soon as the guide is added, not when it finishes, so a
        	// later launch skips the guide even if the user left it partway through.
        	prefsEditor.putString("toMain", "MainWrapperController");
            prefsEditor.commit();
        }
		
		// Listeners are set after both branches, so the buttons respond whether or not the guide
		// was added.
		exitButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}
	
}
