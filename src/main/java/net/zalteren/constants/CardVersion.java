/*
 * Maps numeric card version codes to named constants, and the codes are not contiguous. fromCode
 * scans every constant and returns UNKNOWN for 0 or any unmatched code, such as 18.
 */
package net.zalteren.constants;

public enum CardVersion
{
    TOTL(10),
    MOTM(11),
    LEGEND(12),
    TOTY(13),
    EASports(14),
    IF(15),
    TOTS(16),
    WcMOTM(17),
    TRAN(20),
    UP(21),
    UNKNOWN(666);
    
    private final int code;
    
    private CardVersion(int code){
        this.code = code;
    }
    
    public final int getCode(){
        return this.code;
    }

    public static CardVersion fromCode(int code){
    	if (code == 0) return CardVersion.UNKNOWN;
    	for (CardVersion cv : CardVersion.values()){
    		if (cv.code == code) return cv;
    	}
    	return CardVersion.UNKNOWN;
    }
}
