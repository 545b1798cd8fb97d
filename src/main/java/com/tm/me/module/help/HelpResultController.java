/*
 * Hosts the result screen. After init it fills HelpResultView with the items HelpItemModel reads
 * from the knowledge API. On a ValueEvent with code 42 and a payload, it opens
 * HelpDetailController with that VHelpItem in the "vHelpItem" extra, the key the detail controller
 * reads back.
 */
package com.tm.me.module.help;

import android.content.Intent;
import android.os.Bundle;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class HelpResultController extends BaseController {
    private HelpItemModel helpItemModel;

    private HelpResultView resultView;

    @Override
    public TModel onCreateModel() {
        helpItemModel = new HelpItemModel();
        return helpItemModel;
    }

    @Override
    public TView onCreateView() {
        resultView = new HelpResultView();
        return resultView;
    }

    public void onEvent(ValueEvent event) {
        // Events with any other code, or with no payload, are ignored.
        if (event.getCode() == 42 && event.getPayload() != null) {
            VHelpItem item = (VHelpItem) event.getPayload();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("vHelpItem", item);
            intent.putExtras(bundle);
            forward(HelpDetailController.class, intent);
        }
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        resultView.setItems(helpItemModel.getHelpItems());
    }
}
