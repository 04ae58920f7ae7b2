/*
 * Models one node in a folder tree that has a title, a path, a level and selection, open and apply
 * flags, plus a parent link and a lazily created child list. AddChild creates the list on first
 * use and skips a child whose path matches one already present. RemoveChildren walks the subtree
 * depth first, drops each descendant's path from a caller's list of checked folders, and then
 * empties this node's child list. AddChild does not set the child's parent or level, so callers
 * must set those themselves.
 */
package app.manager.io;

import java.util.ArrayList;
import java.util.List;

public class Folder {
	private String title;
	private boolean selected;
	private List<Folder> children;
	private Folder parent;
	private boolean canApply;
	private boolean open;
	private String path;
	private int level;
	
	public Folder(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public boolean isSelected(){
		return this.selected;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}

	/**
	 * Adds the child unless a child with the same path is already present.
	 */
	public void AddChild(Folder child){
		
		// The duplicate check compares paths with equals, so every child already in the list must
		// have a non-null path. The first child goes in with no check.
		if(children != null){
			boolean addFolder = true;
			for(int i = 0; i < children.size(); i++){
				if(children.get(i).getPath().equals(child.getPath())){
					addFolder = false;
				}
			}
	
			if(addFolder)
				children.add(child);
			
		}else{
			children = new ArrayList<Folder>();
			children.add(child);
		}
	}
	/**
	 * Remove any and all child folders from selected folder
	 * and any an all from the list of checked folders
	 * 
	 * @param cFolder list of checked folders
	 */
	public void RemoveChildren(List<Folder> cFolder){
		
		if(children != null){
			Folder c;
			int numChildren = children.size();
			
			if(numChildren > 0){
				
				// The loop runs from last to first. For example, with child A at "/a" holding B at
				// "/b" and a checked list of "/a", "/b", "/c", the recursion removes "/b", then
				// "/a", and leaves "/c".
				for(int i = numChildren - 1; i > -1; i--){
					c = children.get(i);
					if(c.hasChildren()){
						c.RemoveChildren(cFolder);
					}
					
					for(int j = cFolder.size() - 1; j > -1; j--){
						if(cFolder.get(j).getPath().equals(c.getPath())){
							cFolder.remove(j);
							// Only the first match from the end is removed, so a path listed twice
							// in cFolder keeps one copy.
							break;
						}
					}
				}
			}
			
			// Children are cleared even when there were none to scan. Descendants' own lists are
			// emptied by the recursive calls.
			children.clear();
		}
	}

	public void setCanApply(boolean canApply){
		this.canApply = canApply;
	}

	public boolean getCanApply(){
		return canApply;
	}

	public void setParent(Folder parent){
		this.parent = parent;
	}

	public Folder getParent(){
		return parent;
	}

	public boolean getOpen(){
		return open;
	}

	public void setOpen(boolean open){
		this.open = open;
	}

	public void setPath(String path){
		this.path = path;
	}

	public String getPath(){
		return path;
	}

	public void setLevel(int level){
		this.level = level;
	}

	public int getLevel(){
		return level;
	}

	public boolean hasChildren(){
		// Returns false both before the first AddChild and after RemoveChildren has emptied the
		// list.
		return (children != null && children.size() > 0);
	}
}
