// Stand-in for the app's server (not available here): people functions (complaints, assessment, hiring, resignation, appointments, ID card),
// and for the ID-card OCR service (not available here) that com.FenriNo.OcrIdCard posts a card photo to.
package com.jaltania.smgr.backend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Functions of this area that compute their answer; plain X_insert/_select/_update/_delete are served by GenericFunction. */
public class PeopleFunctions {
	/** The OCR service's path (served as a raw POST, see BackendServer#service). */
	static final String OCR_PATH = "/rest/160601/ocr/ocr_idcard.json";
	/**
	 * What the OCR service reads from each known photo: records with "sha1" (hex SHA-1 of the image
	 * bytes) or "image" (its base64), and name, num, birth, address, sex, nationality.
	 */
	static final String IDCARDS = "idcards";

	public static void register(Map<String, Function> functions) {
		functions.put(OCR_PATH, PeopleFunctions::ocrIdCard);
		// Here: ComplaintSuggestionManagerInterface_*, ItemAssessmentInterface_*, ComusersInterface_*, EntryAuditingInterface_*, QuitAuditingInterface_*, BespeakManagerInterface_*, checnkName, OcrIdCard.
	}

	/**
	 * {inputs:[{image:{dataType:50, dataValue:base64}, configure:{dataType:50, dataValue:"{\"side\":\"face\"}"}}]}
	 * -> {outputs:[{outputLabel:"ocr_id", outputMulti:{}, outputValue:{dataType:50, dataValue:"{address, birth,
	 * config_str, name, nationality, num, request_id, sex, success:true}" (a JSON string)}}]} from the
	 * idcards record of the photo; a photo with no record fails ("Invalid Result").
	 */
	static String ocrIdCard(Call call) {
		List<?> inputs = call.params.get("inputs") instanceof List ? (List<?>) call.params.get("inputs") : Collections.emptyList();
		Map<String, Object> input = map(inputs.isEmpty() ? null : inputs.get(0));
		String image = Call.str(map(input.get("image")), "dataValue").replaceAll("\\s", "");
		byte[] data;
		try {
			data = Base64.getDecoder().decode(image);
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0) {
			throw new Function.Failure("Invalid Input - image is not base64 data");
		}
		String sha1 = sha1(data);
		Map<String, Object> card = null;
		for (Map<String, Object> rec : call.store.table(IDCARDS)) {
			if (sha1.equalsIgnoreCase(Call.str(rec, "sha1").trim()) || image.equals(Call.str(rec, "image").replaceAll("\\s", ""))) {
				card = rec;
				break;
			}
		}
		if (card == null) {
			throw new Function.Failure("Invalid Result - no id card found in the image");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("address", Call.str(card, "address"));
		result.put("birth", Call.str(card, "birth"));
		result.put("config_str", Call.str(map(input.get("configure")), "dataValue"));
		result.put("name", Call.str(card, "name"));
		result.put("nationality", Call.str(card, "nationality"));
		result.put("num", Call.str(card, "num"));
		result.put("request_id", Store.newId());
		result.put("sex", Call.str(card, "sex"));
		result.put("success", true);
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("dataType", 50);
		value.put("dataValue", Call.json(result));
		Map<String, Object> output = new LinkedHashMap<String, Object>();
		output.put("outputLabel", "ocr_id");
		output.put("outputMulti", new LinkedHashMap<String, Object>());
		output.put("outputValue", value);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("outputs", Collections.singletonList(output));
		return Call.json(reply);
	}

	/** o as a JSON object (an empty one when it is not). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	private static String sha1(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
