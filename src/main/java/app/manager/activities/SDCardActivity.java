/*
 * Shows the folders under Constants.SD_ROOT_DIRECTORY as an indented list that expands and
 * collapses in place, so the user can pick a target folder, add subfolders or delete one.
 * m_folders is one flat list shared with SDCardAdapter: row order is list order, and each Folder's
 * level sets its indent. A tap inserts the folder's subdirectories right below it or removes them,
 * and marks only that folder as applicable. A long press stores the row in selectedFolder before
 * the delete or add dialog opens, so the later delete and insert steps need that field set.
 * onCreate must run first, since it seeds the list and creates the adapter.
 */
package app.manager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.manager.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.manager.dialogs.AddDirectoryDialog;
import app.manager.init.Register;
import app.manager.io.Constants;
import app.manager.io.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.FolderSetClickListener;

public class SDCardActivity extends ListActivity {
	private Activity activity = this;
	/**
	 * Flattened visible tree; the adapter reads it directly, so any change needs
	 * notifyDataSetChanged to show.
	 */
	public List<Folder> m_folders;
	private boolean finishWhenDone = false;
	private File rootFile;
	/**
	 * Null until the first context-menu choice; deleteFolder, showDeleteDialog and
	 * executePostDirectoryAdd dereference it without a check.
	 */
	private Folder selectedFolder;
	public SharedPreferences.Editor editor;
	public SharedPreferences app_preferences;
	private SDCardAdapter folderAdapter;
	
	/**
	 * Gives the adapter this instance as an Activity context for inflating rows.
	 */
	public static Activity getActivity(SDCardActivity ac){
		return ac.activity;	
	}
	
	public static boolean isFinishWhenDone(SDCardActivity ac){
		return ac.finishWhenDone;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstance){
		
		super.onCreate(savedInstance);
		setContentView(R.layout.layout_sd_card_set_new_directory);
		this.app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.editor = this.app_preferences.edit();
		ImageView appImage = ((ImageView) findViewById(R.id.download_folder_header_image));
		appImage.setImageResource(Register.getInstance(this).getAppIcon());
		// Defaults to false when the launching intent lacks the extra.
		this.finishWhenDone = getIntent().getBooleanExtra("finish_when_down", false);
		// Long-pressing a row opens menu_sd_card_context, handled in onContextItemSelected.
		registerForContextMenu(getListView());
		TextView tvStatus = (TextView) findViewById(R.id.download_folder_header_status_text);
		tvStatus.setText(this.getResources().getString(R.string.download_directory_set_location_title));
		try{
			m_folders = new ArrayList<Folder>();
			rootFile = new File(Constants.SD_ROOT_DIRECTORY);
			Folder mainFolder = new Folder(rootFile.getName());
			mainFolder.setPath(rootFile.getPath());
			// Level -1 makes the root's direct children level 0, so they get no indent (0 * 25 =
			// 0).
			mainFolder.setLevel(-1);
			m_folders.add(mainFolder);
			folderAdapter = new SDCardAdapter(this,this);
			setListAdapter(folderAdapter);
		}
		catch(Throwable e){
			e.printStackTrace();	
		}
	}
	
	/**
	 * Matches entries by path, not by object identity.
	 */
	public void RemoveChild(Folder child,List<Folder> folders){
		if(folders != null && folders.size() > 0){
			for(int i=0;i<folders.size();i++){
				if(folders.get(i).getPath().equals(child.getPath())){
					folders.remove(i);
				}
			}
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Folder clickedFolder = m_folders.get(position);
		File parentFile = new File(clickedFolder.getPath());
		// listFiles returns null when the path is not a readable directory; then neither branch
		// runs and only the selection below changes.
		File[] childFiles = parentFile.listFiles();
		// Length counts plain files too, but only directories become rows, so a folder holding
		// just files turns open with no new rows.
		if(childFiles != null && childFiles.length > 0 && !clickedFolder.getOpen()){
			clickedFolder.setOpen(true);
			int added = 0;
			for(int i=0;i<childFiles.length;i++){
				if(childFiles[i].isDirectory()){
					// added counts the subdirectories added so far, so each new row lands below the
					// previous one and listing order is kept.
					added++;
					Folder childFolder = new Folder(childFiles[i].getName());
					childFolder.setPath(childFiles[i].getPath());
					childFolder.setLevel(clickedFolder.getLevel()+1);
					childFolder.setParent(clickedFolder);
					// Example: tapping row 2 in a 5-row list puts the first subdirectory at 3 and
					// the second at 4.
					if(position+added < m_folders.size()){
						m_folders.add(position+added, childFolder);
						clickedFolder.AddChild(childFolder);
					}
					// Below the last row, the child is appended to the end of the list.
					else{
						m_folders.add(childFolder);
						clickedFolder.AddChild(childFolder);
					}
				}
			}
		}
		else if(childFiles != null && childFiles.length > 0 && clickedFolder.getOpen()){
			for(int i=m_folders.size()-1;i>-1;i--){
				Folder tempChild = m_folders.get(i);
				// Children are recognised by their parent's title, not path; one hit is enough to
				// call RemoveChildren once on the whole list.
				if(tempChild.getParent() != null && tempChild.getParent().getTitle().equals(clickedFolder.getTitle())){
					clickedFolder.RemoveChildren(m_folders);
					break;
				}
			}
			clickedFolder.setOpen(false);
		}
		// Only the tapped folder keeps canApply, so exactly one row shows the set button.
		clickedFolder.setCanApply(true);
		for(int i=0;i<m_folders.size();i++){
			Folder folder = m_folders.get(i);
			if(!folder.getPath().equals(clickedFolder.getPath())){
				folder.setCanApply(false);
			}
		}
		folderAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_sd_card_context, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		this.selectedFolder = m_folders.get(menuInfo.position);
		int id = item.getItemId();
		if(id == R.id.menu_sd_card_delete_directory){
			showDeleteDialog();
			return true;			
		}
		else if(id == R.id.menu_sd_card_add_directory){
			AddDirectoryDialog addDialog = new AddDirectoryDialog(this, selectedFolder);
			addDialog.show();
			return true;
		}
		else {
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Inserts only when the selected folder is row 0, the root, placing the new folder right below
	 * it: [root, A] becomes [root, new, A]; any other selection does nothing.
	 */
	public void addFolder(Folder folder){
		if(selectedFolder != null){
			for(int i=0;i<m_folders.size();i++){
				Folder tempFolder = m_folders.get(i);
				if(tempFolder.getPath().equals(selectedFolder.getPath())){
					if(i == 0){
						m_folders.add(i+1, folder);
						folderAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Needs selectedFolder set by a prior context-menu choice; the new row is indented by whatever
	 * level the caller gave it.
	 */
	public void executePostDirectoryAdd(Folder folder){
		for(int i=0;i<m_folders.size();i++){
			Folder temp = m_folders.get(i);
			// Matches by path and stops at the first hit. The new row goes right after it, or at
			// the end when the match is the last row.
			if(temp.getPath().equals(selectedFolder.getPath())){
				if(i+1 < m_folders.size()){
					m_folders.add(i+1, folder);
				}
				else{
					m_folders.add(folder);
				}
				selectedFolder.AddChild(folder);
				break;
			}
		}
		folderAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Static entry point so other classes can reach the private deleteFolder.
	 */
	public static void deleteFolderFor(SDCardActivity ac){
		ac.deleteFolder();
	}
	
	private void deleteFolder(){
		File file = new File(selectedFolder.getPath());
		if(file.exists()){
			// File.delete fails on a directory that still has contents; the toast formats the path
			// into the message.
			if(!file.delete()){
				String message = this.getResources().getString(R.string.download_directory_cant_be_deleted_toast);
				String finalmsg = String.format(message, file);
				Toast.makeText(this, finalmsg, Toast.LENGTH_SHORT).show();
			}
			else{
				// Rows are removed only after the directory is actually gone from disk.
				for(int i=0;i<m_folders.size();i++){
					Folder folder = m_folders.get(i);
					if(folder.getPath().equals(file.getPath())){
						m_folders.remove(i);
					}
				}
			}
		}
		// Refreshes even when the file did not exist and nothing changed.
		folderAdapter.notifyDataSetChanged();
	}
	
	private void showDeleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.download_directory_delete_title));
		final String message = getResources().getString(R.string.download_directory_delete_text);
		// The folder title fills the format placeholder in the confirmation text.
		String finalMessage = String.format(message,selectedFolder.getTitle());
		builder.setMessage(finalMessage);
		builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DeleteConfirmListener(this));
		builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DeleteCancelListener(this));
		builder.show();
	}
	
	/**
	 * Reads the activity's m_folders live rather than keeping its own copy.
	 */
	public static class SDCardAdapter extends BaseAdapter{
		final SDCardActivity activity;
		
		public static SDCardActivity getActivity(SDCardAdapter adp){
			return adp.activity;
		}
		
		public SDCardAdapter(SDCardActivity act,Context context){
			activity = act;
		}
		
		@Override
		public int getCount() {
		    return activity.m_folders.size();
		}
		
		@Override
		public Object getItem(int position) {
		    // Returns the position itself, not the Folder at it.
		    return position;
		}
		
		@Override
		public long getItemId(int position) {
	        return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout row = null;
			Folder folder = activity.m_folders.get(position);
			// The root row is recognised by its path and shows only its title, with no icon,
			// button or indent.
			if(folder.getPath().equals(Constants.SD_ROOT_DIRECTORY)){
				row = (RelativeLayout) LayoutInflater.from(SDCardActivity.getActivity(activity)).inflate(R.layout.row_sd_card_available_space, null);
				TextView titleText = (TextView) row.findViewById(R.id.download_row_sd_card_space_text);
				String message = folder.getTitle();
				titleText.setText(message);
			}
			else{
				row = (RelativeLayout) LayoutInflater.from(SDCardActivity.getActivity(activity)).inflate(R.layout.row_sd_card_location, null);
				TextView text = (TextView) row.findViewById(R.id.download_row_sd_card_location_text);
				text.setText(folder.getTitle());
				ImageView folderImage =  (ImageView) row.findViewById(R.id.download_row_sd_card_location_image);
				FrameLayout setButtonContainer = (FrameLayout) row.findViewById(R.id.download_row_sd_card_set_container);
				if(folder.getOpen()){
					folderImage.setBackgroundResource(R.drawable.ic_folder_open);
				}
				else{
					folderImage.setBackgroundResource(R.drawable.ic_folder_closed);
				}
				// The set button appears only on the row marked by the last tap; its listener gets
				// this adapter and the folder.
				if(folder.getCanApply()){
					setButtonContainer.setVisibility(View.VISIBLE);
					Button setDirectoryButton = (Button) row.findViewById(R.id.download_row_sd_card_set_image);
					setDirectoryButton.setOnClickListener(new FolderSetClickListener(this,folder));
				}
				else{
					setButtonContainer.setVisibility(View.GONE);
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Indent is 25 pixels per level: level 2 gives a 50-pixel left margin.
				lp.setMargins(folder.getLevel()*25, 0, 0, 0);
				folderImage.setLayoutParams(lp);
			}
		    return row;
		}

	}
	
  }
