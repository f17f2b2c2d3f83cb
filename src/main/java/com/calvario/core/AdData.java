package com.calvario.core;

/**
 * Mutable bean holding string fields in plain, Value and Text variants, plus paging and counter
 * ints. Setters store their arguments unchanged: there are no null, range or consistency checks.
 * Nothing here ties count, total, size, length or maxCount to one another, so any combination a
 * caller sets is kept as given.
 */
public class AdData {

    private String alpha;
    private String beta;
    private String gamma;
    private String delta;
    private String epsilon;
    private String zeta;
    private String eta;
    private String theta;
    private String iota;
    private String kappa;
    private String lambda;
    private String mu;
    private String nu;
    private String xi;
    private String omicron;
    private String pi;
    private String rho;
    /**
     * count, total, kind, mode, level, state, id and timestamp have no initializer and start at
     * zero. Code reading them cannot tell "never set" from an explicit zero.
     */
    private int count;
    private int total;
    private String sigma;
    private int kind;
    private String tau;
    private String upsilon;
    private String phi;
    private String chi;
    private long timestamp;
    private String psi;
    private String omega;
    private String alphaValue;
    private String betaValue;
    private String gammaValue;
    private String deltaValue;
    private String epsilonValue;
    private String zetaValue;
    private String etaValue;
    private String thetaValue;
    private String iotaValue;
    private String kappaValue;
    private String lambdaValue;
    private String muValue;
    private String nuValue;
    private String xiValue;
    private String omicronValue;
    private String piValue;
    private int mode;
    private int level;
    private int state;
    private String rhoValue;
    private String sigmaValue;
    private String tauValue;
    private String upsilonValue;
    private String phiValue;
    private String chiValue;
    private String psiValue;
    private String omegaValue;
    private String alphaText;
    private String betaText;
    private String gammaText;
    private String deltaText;
    private String epsilonText;
    private String zetaText;
    private String etaText;
    private String thetaText;
    /**
     * id is a long, so it holds values beyond Integer.MAX_VALUE; unset, it reads 0.
     */
    private long id;
    private String iotaText;
    private String kappaText;
    private String lambdaText;
    private String muText;
    private String nuText;
    private String xiText;
    private String omicronText;
    private String piText;
    private String rhoText;
    private String sigmaText;
    private String tauText;
    private String upsilonText;
    private String phiText;
    private String chiText;
    private String psiText;
    private String omegaText;
    /**
     * The defaults below apply only to a freshly constructed object. Setters replace them with no
     * fallback, so setDefaultSort(null) makes getDefaultSort() return null.
     */
    private String defaultSort = "0";
    private String listStyle = "list_single";
    /**
     * Paging starts at index 0 with a page size of 23 and pageMode 1.
     */
    private int pageIndex = 0;
    private int pageSize = 23;
    /**
     * Empty rather than null by default, so getEmptyText() is non-null until setEmptyText(null) is
     * called.
     */
    private String emptyText = "";
    private int length = 0;
    private int size = 0;
    /**
     * flags, length, size and maxCount start at zero explicitly, which matches the implicit
     * default of the unset ints.
     */
    private int flags = 0;
    private int maxCount = 0;
    private int pageMode = 1;

    public String getNuValue() {
        return nuValue;
    }

    public void setKappa(String kappa) {
        this.kappa = kappa;
    }

    public String getTauValue() {
        return tauValue;
    }

    public void setLambda(String lambda) {
        this.lambda = lambda;
    }

    public String getRhoValue() {
        return rhoValue;
    }

    public void setTau(String tau) {
        this.tau = tau;
    }

    public String getPhi() {
        return phi;
    }

    public void setOmicron(String omicron) {
        this.omicron = omicron;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public String getBeta() {
        return beta;
    }

    public void setXi(String xi) {
        this.xi = xi;
    }

    public String getGamma() {
        return gamma;
    }

    public void setPsiText(String psiText) {
        this.psiText = psiText;
    }

    public String getDelta() {
        return delta;
    }

    public void setChiText(String chiText) {
        this.chiText = chiText;
    }

    public String getEpsilon() {
        return epsilon;
    }

    public void setPsi(String psi) {
        this.psi = psi;
    }

    public String getZeta() {
        return zeta;
    }

    public void setGammaText(String gammaText) {
        this.gammaText = gammaText;
    }

    public String getEta() {
        return eta;
    }

    public void setDeltaText(String deltaText) {
        this.deltaText = deltaText;
    }

    public String getTheta() {
        return theta;
    }

    public void setEpsilonText(String epsilonText) {
        this.epsilonText = epsilonText;
    }

    public String getIota() {
        return iota;
    }

    public void setZetaText(String zetaText) {
        this.zetaText = zetaText;
    }

    public String getKappa() {
        return kappa;
    }

    public void setLambdaText(String lambdaText) {
        this.lambdaText = lambdaText;
    }

    public String getLambda() {
        return lambda;
    }

    public void setRhoText(String rhoText) {
        this.rhoText = rhoText;
    }

    public String getMu() {
        return mu;
    }

    public void setSigmaText(String sigmaText) {
        this.sigmaText = sigmaText;
    }

    public String getTau() {
        return tau;
    }

    public void setTauText(String tauText) {
        this.tauText = tauText;
    }

    public String getOmicron() {
        return omicron;
    }

    public void setKappaText(String kappaText) {
        this.kappaText = kappaText;
    }

    public String getNu() {
        return nu;
    }

    public void setMuText(String muText) {
        this.muText = muText;
    }

    public String getXi() {
        return xi;
    }

    public void setEtaText(String etaText) {
        this.etaText = etaText;
    }

    public String getPsiText() {
        return psiText;
    }

    public void setUpsilonText(String upsilonText) {
        this.upsilonText = upsilonText;
    }

    public String getChiText() {
        return chiText;
    }

    public void setPhiText(String phiText) {
        this.phiText = phiText;
    }

    public String getPsi() {
        return psi;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public String getGammaText() {
        return gammaText;
    }

    public void setSigma(String sigma) {
        this.sigma = sigma;
    }

    public String getDeltaText() {
        return deltaText;
    }

    public void setThetaText(String thetaText) {
        this.thetaText = thetaText;
    }

    public String getEpsilonText() {
        return epsilonText;
    }

    public void setNuText(String nuText) {
        this.nuText = nuText;
    }

    public String getAlphaText() {
        return alphaText;
    }

    /**
     * Stores the whole int; no bits are masked or validated here.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Stored as given, with no unit conversion or range check.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChiValue(String chiValue) {
        this.chiValue = chiValue;
    }

    public String getBetaValue() {
        return betaValue;
    }

    public String getGammaValue() {
        return gammaValue;
    }

    public String getDeltaValue() {
        return deltaValue;
    }

    public String getEpsilonValue() {
        return epsilonValue;
    }

    public String getZetaValue() {
        return zetaValue;
    }

    public String getEtaValue() {
        return etaValue;
    }

    public String getIotaValue() {
        return iotaValue;
    }

    public String getKappaValue() {
        return kappaValue;
    }

    public String getThetaValue() {
        return thetaValue;
    }

    public String getLambdaValue() {
        return lambdaValue;
    }

    public String getZetaText() {
        return zetaText;
    }

    public void setDefaultSort(String defaultSort) {
        this.defaultSort = defaultSort;
    }

    public String getLambdaText() {
        return lambdaText;
    }

    public void setXiText(String xiText) {
        this.xiText = xiText;
    }

    public String getRhoText() {
        return rhoText;
    }

    public void setOmicronText(String omicronText) {
        this.omicronText = omicronText;
    }

    public String getSigmaText() {
        return sigmaText;
    }

    public void setPiText(String piText) {
        this.piText = piText;
    }

    public String getTauText() {
        return tauText;
    }

    public void setOmegaText(String omegaText) {
        this.omegaText = omegaText;
    }

    public String getKappaText() {
        return kappaText;
    }

    public void setBetaText(String betaText) {
        this.betaText = betaText;
    }

    public String getMuText() {
        return muText;
    }

    public void setOmega(String omega) {
        this.omega = omega;
    }

    public String getEtaText() {
        return etaText;
    }

    public void setAlphaValue(String alphaValue) {
        this.alphaValue = alphaValue;
    }

    public String getUpsilonText() {
        return upsilonText;
    }

    public void setBetaValue(String betaValue) {
        this.betaValue = betaValue;
    }

    /**
     * The only getter that maps null to "", so callers can append or compare this value without a
     * null check. The other Text getters can still return null. The field itself stays null; the
     * substitution happens on every read.
     */
    public String getPhiText() {
        return phiText == null ? "" : phiText;
    }

    public void setGammaValue(String gammaValue) {
        this.gammaValue = gammaValue;
    }

    public String getRho() {
        return rho;
    }

    public void setDeltaValue(String deltaValue) {
        this.deltaValue = deltaValue;
    }

    public int getCount() {
        return count;
    }

    public void setEpsilonValue(String epsilonValue) {
        this.epsilonValue = epsilonValue;
    }

    public int getTotal() {
        return total;
    }

    public void setZetaValue(String zetaValue) {
        this.zetaValue = zetaValue;
    }

    public String getSigma() {
        return sigma;
    }

    public void setEtaValue(String etaValue) {
        this.etaValue = etaValue;
    }

    public String getThetaText() {
        return thetaText;
    }

    public void setIotaValue(String iotaValue) {
        this.iotaValue = iotaValue;
    }

    public int getKind() {
        return kind;
    }

    public void setKappaValue(String kappaValue) {
        this.kappaValue = kappaValue;
    }

    public String getNuText() {
        return nuText;
    }

    public void setThetaValue(String thetaValue) {
        this.thetaValue = thetaValue;
    }

    public String getDefaultSort() {
        return defaultSort;
    }

    public void setLambdaValue(String lambdaValue) {
        this.lambdaValue = lambdaValue;
    }

    public long getId() {
        return id;
    }

    public String getIotaText() {
        return iotaText;
    }

    public String getXiText() {
        return xiText;
    }

    public String getOmicronText() {
        return omicronText;
    }

    public String getPiText() {
        return piText;
    }

    public String getBetaText() {
        return betaText;
    }

    public String getOmega() {
        return omega;
    }

    public String getAlphaValue() {
        return alphaValue;
    }

    public String getOmegaValue() {
        return omegaValue;
    }

    /**
     * Accepts any int, including values below count or total, and replaces the zero default.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhiValue(String phiValue) {
        this.phiValue = phiValue;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Replaces the default of 1 without checking the value.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setPsiValue(String psiValue) {
        this.psiValue = psiValue;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setUpsilonValue(String upsilonValue) {
        this.upsilonValue = upsilonValue;
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * Not clamped to any page count; any int, including a negative one, is kept.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public int getLength() {
        return length;
    }

    /**
     * No lower bound: 0 or a negative number is stored as is, so code that divides by
     * getPageSize() must guard against zero itself.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPiValue(String piValue) {
        this.piValue = piValue;
    }

    public String getChiValue() {
        return chiValue;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOmicronValue(String omicronValue) {
        this.omicronValue = omicronValue;
    }

    public String getPhiValue() {
        return phiValue;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXiValue(String xiValue) {
        this.xiValue = xiValue;
    }

    public String getPsiValue() {
        return psiValue;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Null is accepted and overrides the "" default.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public String getUpsilonValue() {
        return upsilonValue;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpsilon(String upsilon) {
        this.upsilon = upsilon;
    }

    public String getPi() {
        return pi;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSigmaValue(String sigmaValue) {
        this.sigmaValue = sigmaValue;
    }

    public String getSigmaValue() {
        return sigmaValue;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setChi(String chi) {
        this.chi = chi;
    }

    public String getPiValue() {
        return piValue;
    }

    /**
     * kind, like mode, level and state, is stored without checking against any set of allowed
     * values.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setMuValue(String muValue) {
        this.muValue = muValue;
    }

    public String getOmicronValue() {
        return omicronValue;
    }

    public void setNuValue(String nuValue) {
        this.nuValue = nuValue;
    }

    public String getXiValue() {
        return xiValue;
    }

    public void setTauValue(String tauValue) {
        this.tauValue = tauValue;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setRhoValue(String rhoValue) {
        this.rhoValue = rhoValue;
    }

    public String getUpsilon() {
        return upsilon;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public int getSize() {
        return size;
    }

    public void setEpsilon(String epsilon) {
        this.epsilon = epsilon;
    }

    public int getMode() {
        return mode;
    }

    public void setZeta(String zeta) {
        this.zeta = zeta;
    }

    public int getLevel() {
        return level;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public String getChi() {
        return chi;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public int getState() {
        return state;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public String getMuValue() {
        return muValue;
    }

    public void setIota(String iota) {
        this.iota = iota;
    }

}
