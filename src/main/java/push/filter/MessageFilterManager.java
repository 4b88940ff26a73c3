/*
 * Deduplicates incoming push messages by remembering recent ids in preferences as one string
 * joined by the separator &@&@&@. filterMessage checks that stored list and, for an unseen id,
 * appends it, dropping the oldest once 20 are held, then saves the new string.
 */
package push.filter;

import android.content.Context;
import android.text.TextUtils;

import push.log.PushLogger;
import app.prefs.PushPrefs;

public class MessageFilterManager {
	/**
	 * Eagerly created singleton, reached through getInstance.
	 */
	private static MessageFilterManager instance = new MessageFilterManager();

	private MessageFilterManager() {
	}

	private boolean containsMessageId(String messageId, String saveMessageIds) {
		if (TextUtils.isEmpty(saveMessageIds)) {
			return false;
		}
		if (TextUtils.isEmpty(messageId)) {
			return false;
		}

		String[] ids = saveMessageIds.split("&@&@&@");
		for (String id : ids) {
			if (TextUtils.equals(messageId, id)) {
				return true;
			}
		}

		return false;
	}

	// keeps at most 20 ids; once full, the oldest one is dropped
	private String appendMessageId(String messageId, String saveMessageIds) {
		if (TextUtils.isEmpty(messageId)) {
			return saveMessageIds;
		}
		if (TextUtils.isEmpty(saveMessageIds)) {
			return messageId;
		}

		String[] ids = saveMessageIds.split("&@&@&@");
		if (ids.length < 20) {
			return saveMessageIds + "&@&@&@" + messageId;
		} else {
			// Cutting after the first separator removes the oldest id; with a1..a20 stored, adding
			// b keeps a2..a20 plus b, so the list stays at 20.
			String oldMessageId = saveMessageIds.substring(saveMessageIds.indexOf("&@&@&@") + 6);
			return oldMessageId + "&@&@&@" + messageId;
		}
	}

	/**
	 * Returns true when the id was already seen, so the caller can drop the message; an unseen id
	 * returns false and is saved, so its next arrival is filtered.
	 */
	public boolean filterMessage(Context context, String messageId) {
		if (TextUtils.isEmpty(messageId)) {
			PushLogger.logTaggedDebug("MessageFilterManager", "filterMessage messageId empty");
			return false;
		}

		String saveMessageIds = PushPrefs.getSaveMessageId(context);
		boolean result = containsMessageId(messageId, saveMessageIds);
		String newSaveMessageIds = null;
		if (!result) {
			newSaveMessageIds = appendMessageId(messageId, saveMessageIds);
			PushPrefs.setSaveMessageId(context, newSaveMessageIds);
		}

		PushLogger.logTaggedDebug("MessageFilterManager",
				"filterMessage messageId = " + messageId + " result = " + result + " saveMessageId = " + saveMessageIds
						+ " newSaveMessageId = " + newSaveMessageIds);

		return result;
	}

	public static MessageFilterManager getInstance() {
		return instance;
	}

}
