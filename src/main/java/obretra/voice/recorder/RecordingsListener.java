/*
 * Keeps the list of checked recordings and, on each check or uncheck, updates that list and asks
 * the activity to run its action mode again, so the action bar follows the selection. Recordings
 * count as the same when their paths are equal, which keeps duplicates out of the list.
 */
package obretra.voice.recorder;

import java.util.ArrayList;
import java.util.List;

import obretra.voice.activities.RecordingsActivity;

public class RecordingsListener implements IRecordingsListener
{

	private RecordingsActivity m_activity;
	private List<Recording> m_selectedRecordings;

	public RecordingsListener(RecordingsActivity activity)
	{
		m_activity = activity;
		m_selectedRecordings = new ArrayList<Recording>();
	}

	public List<Recording> getSelectedRecordings()
	{
		// Returns the live list itself, so callers see later changes and their own changes go into
		// this selection.
		return m_selectedRecordings;
	}

	public void clearSelectedRecordings()
	{
		m_selectedRecordings.clear();
	}

	@Override
	public void recordingChecked(Recording recording)
	{
		addCheckedRecording(recording);
		m_activity.runRecorderActionMode();
	}

	@Override
	public void recordingUnchecked(Recording recording)
	{
		removeUnCheckedRecording(recording);
		m_activity.runRecorderActionMode();
	}

	/**
	 * A recording is added only if no selected one has the same path; checking the same file twice
	 * keeps a single entry.
	 */
	public void addCheckedRecording(Recording recording)
	{
		boolean canAdd = true;
		if (m_selectedRecordings.size() == 0)
			m_selectedRecordings.add(recording);
		else
		{
			for (int i = 0; i < m_selectedRecordings.size(); i++)
			{
				if (m_selectedRecordings.get(i).getPath().equals(recording.getPath())) {
					canAdd = false;
					break;
				}
			}

			if (canAdd)
				m_selectedRecordings.add(recording);
		}
	}

	/**
	 * Removes only the first entry whose path matches; nothing happens if the recording is not in
	 * the list.
	 */
	public void removeUnCheckedRecording(Recording recording)
	{
		for (int i = 0; i < m_selectedRecordings.size(); i++)
		{
			if (m_selectedRecordings.get(i).getPath().equals(recording.getPath()))
			{
				m_selectedRecordings.remove(i);
				break;
			}
		}
	}
}
