/*
 * Builds a screen of labels, buttons, a tag-id field, three lists, check boxes and read-mode radio
 * buttons, then replaces three headings with text from LabelProperties. onCreate must set the
 * layout before initialiseUIFields runs, because each findViewById lookup searches that layout.
 * All four buttons send their clicks to this activity's onClick.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

public class HierarchyUpdateActivity extends Activity implements View.OnClickListener
{

	/**
	 * These widget fields are package-private and stay null until initialiseUIFields assigns them
	 * during onCreate.
	 */
	TextView lblSelectReaderMode,lblGroupMaster,lblSubGroupMaster,lblAsset,tvGroupMaster,tvGroupSubMaster;
	Button btnReadMainTag,btnReadTag,btnClear,btnSave;
	EditText edtTagId;
	ListView lvGroupMaster,lvGroupSubMaster,lvAsset;
	CheckBox cbGroupMaster,cbGroupSubmaster,cbAsset;
	RadioGroup rgSelectReadMode;
	RadioButton rbSingleRead,rbMultiRead;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout has to be set first; without it the lookups in initialiseUIFields return null
		// and the setOnClickListener calls throw.
		setContentView(R.layout.hierarchy_update_activity);
		
		initialiseUIFields();
		
	}

	
	private void initialiseUIFields() {
		this.lblSelectReaderMode=(TextView)findViewById(R.id.lbl_read_mode_selection_id);
		this.lblGroupMaster=(TextView)findViewById(R.id.lbl_group_master_name_Hierarchy_update_activity_ID);
		this.lblSubGroupMaster=(TextView)findViewById(R.id.lbl_sub_group_master_name_Hierarchy_update_activity_ID);
		this.lblAsset=(TextView)findViewById(R.id.lbl_asset_Hierarchy_update_activity_ID);
		this.tvGroupMaster=(TextView)findViewById(R.id.tv_group_master_name_Hierarchy_update_activity_ID);
		this.tvGroupSubMaster=(TextView)findViewById(R.id.tv_sub_group_master_name_Hierarchy_update_activity_ID);
		this.btnReadMainTag=(Button)findViewById(R.id.btn_read_first_tag_hierarchy_update_activity_ID);
		// Registering the activity itself as listener routes every button's clicks to the single
		// onClick, where they can only be told apart by view id.
		this.btnReadMainTag.setOnClickListener(this);
		this.btnReadTag=(Button)findViewById(R.id.btn_read_tag_hierarchy_update_activity_ID);
		this.btnReadTag.setOnClickListener(this);
		this.btnClear=(Button)findViewById(R.id.btn_clear_hierarchy_update_activity_ID);
		this.btnClear.setOnClickListener(this);
		this.btnSave=(Button)findViewById(R.id.btn_save_hierarchy_update_activity_ID);
		this.btnSave.setOnClickListener(this);
		this.edtTagId=(EditText)findViewById(R.id.edt_gm_epc_hierarchy_update_activity_ID);
		this.lvGroupMaster=(ListView)findViewById(R.id.list_view_for_gm_hierarchy_update_activity_ID);
		this.lvGroupSubMaster=(ListView)findViewById(R.id.list_view_for_sub_gm_hierarchy_update_activity_ID);
		this.lvAsset=(ListView)findViewById(R.id.list_view_for_asset_hierarchy_update_activity_ID);
		// Each cast assumes the layout declares this id with a matching widget type; a mismatch
		// fails with ClassCastException as soon as the screen opens.
		this.cbGroupMaster=(CheckBox)findViewById(R.id.rb_add_data_in_group_master_hierarchy_update_activity_ID);
		this.cbGroupSubmaster=(CheckBox)findViewById(R.id.cb_add_data_in_sub_group_master_hierarchy_update_activity_ID);
		this.cbAsset=(CheckBox)findViewById(R.id.cb_add_data_in_asset_hierarchy_update_activity_ID);
		// The read-mode radio controls are only looked up here; no listener is attached to them
		// and no choice is set.
		this.rgSelectReadMode=(RadioGroup)findViewById(R.id.rg_select_type);
		this.rbSingleRead=(RadioButton)findViewById(R.id.rb_single_read_hierarchy_update_activity_ID);
		this.rbMultiRead=(RadioButton)findViewById(R.id.rb_multi_read_hierarchy_update_activity_ID);
		
		// Implement the Label Properties
		implementLabelProperty();
	}


	/**
	 * Method is responsible for implementing label properties.
	 */
	private void implementLabelProperty() 
	{
		// Heading text is fetched from LabelProperties by key, so these three labels can be
		// renamed there without touching the layout, while the other labels keep their layout
		// text.
		lblGroupMaster.setText(LabelProperties.getName("GROUP_MASTER"));
		lblSubGroupMaster.setText(LabelProperties.getName("SUB_GROUP_MASTER"));
		lblAsset.setText(LabelProperties.getName("ASSET"));
	
	}


	@Override
	public void onClick(View v) 
	{
		v.getId();
	}
	
	

}
