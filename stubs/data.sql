-- Stand-in for the company's SQL Server database "stone" (schema dbo): the backend stand-in's
-- schema and seed, run once into H2 (MODE=MSSQLServer) when stubs.Backend starts.
-- Holds every table and column the app's own SQL names and reads, one CREATE TABLE block each.
--
-- Seeded customer: 张先生, mobile 13800000001, SysUser.userID 281474976720001,
--   SysUser.password 123456, personID = Contactor.contactorID 281474976730001.
--   Project 1 (projID 281474976760001): design contract 281474976750011, construction 281474976750012
--   Project 2 (projID 281474976760002): design contract 281474976750021, construction 281474976750022
--   Amendments: 281474976770001 and 281474976770003 (on 281474976750012), 281474976770002 (on 281474976750022) and
--   281474976770101..116 (on 281474976750022, its first page)
--   (281474976770004..7 on 281474976750021 are OtherScreensTest's own)
-- One-project customer (MeTabTest's: the project picker arrow hides): 刘女士, mobile 13800000005,
--   userID 281474976720005, personID 281474976730005, project 281474976760003, contract 281474976750031.
-- Staff: designer 281474976720002, project manager 281474976720003, customer service
--   281474976720004 (personID 281474976712411, the AddShortMessage addressee, mobile 13500000000).
-- Images are file names (a1.jpg ...) served by the HTTP side under upload/.

-- ---------------------------------------------------------------- home banner
CREATE TABLE Brochure (
  brochureID BIGINT PRIMARY KEY,
  brochureName NVARCHAR(100),
  brochureImg NVARCHAR(200),
  brochureUrl NVARCHAR(400),
  createDate DATETIME
);
INSERT INTO Brochure VALUES
 (281474976780001, N'品牌画册', 'b1.jpg', 'http://localhost:8080/m/view/brochure.html?id=281474976780001', '2024-01-05 09:00:00'),
 (281474976780002, N'工艺画册', 'b2.jpg', 'http://localhost:8080/m/view/brochure.html?id=281474976780002', '2024-01-06 09:00:00'),
 -- no image yet: the banner leaves it out
 (281474976780003, N'新品画册', NULL, 'http://localhost:8080/m/view/brochure.html?id=281474976780003', '2024-01-07 09:00:00');

CREATE TABLE Campaign (
  campaignID BIGINT PRIMARY KEY,
  campaignName NVARCHAR(100),
  mediaFile NVARCHAR(200),
  campaignMobileUrl NVARCHAR(400),
  status INT,
  beginDate DATETIME,
  endDate DATETIME
);
INSERT INTO Campaign VALUES
 (281474976781001, N'春季家装节', 'c1.jpg', 'http://localhost:8080/m/view/campaign.html?id=281474976781001', 1, '2024-03-01', '2024-05-31'),
 (281474976781002, N'老房翻新季', 'c2.jpg', 'http://localhost:8080/m/view/campaign.html?id=281474976781002', 1, '2024-06-01', '2024-08-31'),
 (281474976781003, N'已下线活动', 'c3.jpg', 'http://localhost:8080/m/view/campaign.html?id=281474976781003', -1, '2023-01-01', '2023-02-01');

-- ---------------------------------------------------------------- articles and works
CREATE TABLE ArticleCat (
  categoryID BIGINT PRIMARY KEY,
  categoryName NVARCHAR(100),
  parentCatID BIGINT
);
INSERT INTO ArticleCat VALUES
 (281474976782001, N'装修攻略', NULL),
 (281474976782002, N'公司新闻', NULL);

CREATE TABLE Article (
  articleID BIGINT PRIMARY KEY,
  categoryID BIGINT,
  articleTitle NVARCHAR(200),
  articleContent NVARCHAR(4000),
  createDate DATETIME,
  issueDate DATETIME,
  creatorID BIGINT,
  hits INT,
  issueScope INT,
  lastModified DATETIME,
  mediaFile NVARCHAR(200),
  ownerID BIGINT,
  tags NVARCHAR(200),
  importance INT,
  expiredDate DATETIME,
  remark NVARCHAR(400),
  deptID BIGINT,
  procID BIGINT,
  caseStatus INT,
  showOn INT
);
INSERT INTO Article VALUES
 (281474976783001, 281474976782001, N'水电改造要点', N'水电改造前先确认点位，走顶不走地，做好打压试验。', '2024-02-01 10:00:00', '2024-02-02 10:00:00', 281474976720002, 120, 0, '2024-02-02 10:00:00', 'a1.jpg', 281474976720002, N'水电,攻略', 1, '2026-12-31', NULL, 281474976740002, NULL, 4, 1),
 (281474976783002, 281474976782001, N'瓷砖怎么选', N'看吸水率、平整度和釉面，铺贴前先预排。', '2024-02-10 10:00:00', '2024-02-11 10:00:00', 281474976720002, 86, 0, '2024-02-11 10:00:00', 'a2.jpg', 281474976720002, N'瓷砖,材料', 0, '2026-12-31', NULL, 281474976740002, NULL, 4, 1),
 (281474976783003, 281474976782002, N'新展厅开业', N'公司新展厅本月开业，欢迎参观。', '2024-03-01 10:00:00', '2024-03-01 12:00:00', 281474976720004, 45, 0, '2024-03-01 12:00:00', 'a3.jpg', 281474976720004, N'新闻', 0, '2026-12-31', NULL, 281474976740004, NULL, 4, 1);

CREATE TABLE Masterwork (
  workID BIGINT PRIMARY KEY,
  workName NVARCHAR(200),
  workType NVARCHAR(50),
  cover NVARCHAR(200),
  brief NVARCHAR(1000),
  createDate DATETIME,
  hits INT,
  playerType INT
);
INSERT INTO Masterwork VALUES
 (281474976784001, N'现代简约三居', N'全景', 'w1.jpg', N'120平米现代简约风格', '2024-01-10 10:00:00', 300, 0),
 (281474976784002, N'北欧两居', N'全景', 'w2.jpg', N'89平米北欧风格', '2024-01-20 10:00:00', 210, 0),
 (281474976784003, N'新中式别墅', N'3D', 'w3.jpg', N'300平米新中式', '2024-02-05 10:00:00', 150, 1),
 (281474976784004, N'轻奢公寓', N'3D', 'w4.jpg', N'70平米轻奢风格', '2024-02-15 10:00:00', 99, 1);

CREATE TABLE ArticleNWork (
  articleID BIGINT PRIMARY KEY,
  articleTitle NVARCHAR(200),
  categoryName NVARCHAR(100),
  articleContent NVARCHAR(4000),
  createDate DATETIME,
  creatorID BIGINT,
  hits INT,
  isArticle INT,
  issueDate DATETIME,
  lastModified DATETIME,
  mediaFile NVARCHAR(200),
  ownerID BIGINT,
  tags NVARCHAR(200)
);
INSERT INTO ArticleNWork VALUES
 (281474976783001, N'水电改造要点', N'装修攻略', N'水电改造前先确认点位，走顶不走地，做好打压试验。', '2024-02-01 10:00:00', 281474976720002, 120, 1, '2024-02-02 10:00:00', '2024-02-02 10:00:00', 'a1.jpg', 281474976720002, N'水电,攻略'),
 (281474976783003, N'新展厅开业', N'公司新闻', N'公司新展厅本月开业，欢迎参观。', '2024-03-01 10:00:00', 281474976720004, 45, 1, '2024-03-01 12:00:00', '2024-03-01 12:00:00', 'a3.jpg', 281474976720004, N'新闻'),
 (281474976784001, N'现代简约三居', N'作品', N'120平米现代简约风格', '2024-01-10 10:00:00', 281474976720002, 300, 0, '2024-01-10 10:00:00', '2024-01-10 10:00:00', 'w1.jpg', 281474976720002, N'作品');

CREATE TABLE vrshow (
  id BIGINT PRIMARY KEY,
  adree NVARCHAR(200),
  link NVARCHAR(400)
);
INSERT INTO vrshow VALUES
 (1, N'阳光花园 3栋', 'http://localhost:8080/Expo3D/show3D/281474976784003'),
 (2, N'滨江公寓 12楼', 'http://localhost:8080/Expo3D/show3D/281474976784004');

-- ---------------------------------------------------------------- organisation and people
CREATE TABLE Department (
  deptID BIGINT PRIMARY KEY,
  deptCode NVARCHAR(50),
  deptName NVARCHAR(100),
  addr NVARCHAR(200),
  tel NVARCHAR(50),
  status INT,
  parentDeptID BIGINT
);
INSERT INTO Department VALUES
 (281474976740000, 'HQ', N'总公司', NULL, '021-60000000', 1, NULL),
 (281474976740001, 'KH', N'客户', NULL, NULL, 0, 281474976740000),
 (281474976740002, 'SJ', N'设计部', N'上海市徐汇区漕溪路100号', '021-60000001', 1, 281474976740000),
 (281474976740003, 'GC', N'工程部', N'上海市闵行区七莘路200号', '021-60000002', 1, 281474976740000),
 (281474976740004, 'KF', N'客服部', N'上海市浦东新区张杨路300号', '021-60000003', 1, 281474976740000);

CREATE TABLE SysUser (
  userID BIGINT PRIMARY KEY,
  userName NVARCHAR(100),
  personID BIGINT,
  deptID BIGINT,
  deptName NVARCHAR(100),
  mobile NVARCHAR(50),
  password NVARCHAR(100),
  status INT,
  userCode NVARCHAR(50),              -- login name (customers: the mobile); HTTP side
  gender INT,                         -- 0 unknown, 1 male, 2 female; HTTP side
  headPortrait NVARCHAR(200)          -- file under upload/; HTTP side
);
INSERT INTO SysUser VALUES
 (281474976720001, N'张先生', 281474976730001, 281474976740001, N'客户', '13800000001', '123456', 1, '13800000001', 1, 'h1.png'),
 (281474976720002, N'李设计', 281474976730002, 281474976740002, N'设计部', '13900000002', '123456', 1, 'lisheji', 1, 'h2.png'),
 (281474976720003, N'王工长', 281474976730003, 281474976740003, N'工程部', '13900000003', '123456', 1, 'wanggongzhang', 1, 'h3.png'),
 (281474976720004, N'赵客服', 281474976712411, 281474976740004, N'客服部', '13500000000', '123456', 1, 'zhaokefu', 2, 'h4.png'),
 (281474976720005, N'刘女士', 281474976730005, 281474976740001, N'客户', '13800000005', '123456', 1, '13800000005', 2, 'h1.png');

CREATE TABLE Contactor (
  contactorID BIGINT PRIMARY KEY,
  contactorName NVARCHAR(100),
  mobile NVARCHAR(50),
  tel NVARCHAR(50),
  addr NVARCHAR(200)
);
INSERT INTO Contactor VALUES
 (281474976730001, N'张先生', '13800000001', NULL, N'上海市徐汇区阳光花园3栋1201'),
 (281474976730005, N'刘女士', '13800000005', NULL, N'上海市长宁区虹桥路88号5号601');

CREATE TABLE Prospect (
  prospectID BIGINT PRIMARY KEY,
  prospectName NVARCHAR(100),
  mobile NVARCHAR(50),
  tel NVARCHAR(50),
  status INT,
  createDate DATETIME
);
INSERT INTO Prospect VALUES
 (281474976731001, N'张先生', '13800000001', NULL, 1, '2023-12-01 10:00:00'),
 (281474976731002, N'陈女士', '13800000002', NULL, 1, '2024-01-15 10:00:00');

-- ---------------------------------------------------------------- contracts and amendments
CREATE TABLE Contract (
  contractID BIGINT PRIMARY KEY,
  contractName NVARCHAR(200),
  contractType NVARCHAR(10),          -- SJ design, SG construction
  projID BIGINT,
  contactorID BIGINT,
  signDate DATETIME,
  beginDate DATETIME,
  endDate DATETIME,
  totalValue DECIMAL(18,2),
  constructAddr NVARCHAR(200),
  status INT,
  caseStatus INT,
  procID BIGINT,
  ownerID BIGINT,
  deptID BIGINT,
  createDate DATETIME,
  lastModified DATETIME,
  finalAccepted INT DEFAULT 0,        -- set by webFinishpass
  finalAcceptedDate DATETIME
);
INSERT INTO Contract VALUES
 (281474976750011, N'阳光花园3栋1201 设计合同', 'SJ', 281474976760001, 281474976730001, '2024-01-10', '2024-01-15', '2024-02-28', 20000.00, N'上海市徐汇区阳光花园3栋1201', 1, 4, 281474976710700, 281474976720002, 281474976740002, '2024-01-10 10:00:00', '2024-01-10 10:00:00', 0, NULL),
 (281474976750012, N'阳光花园3栋1201 施工合同', 'SG', 281474976760001, 281474976730001, '2024-03-01', '2024-03-10', '2024-06-30', 180000.00, N'上海市徐汇区阳光花园3栋1201', 1, 1, 281474976710701, 281474976720003, 281474976740003, '2024-03-01 10:00:00', '2024-03-01 10:00:00', 0, NULL),
 (281474976750021, N'滨江公寓12楼 设计合同', 'SJ', 281474976760002, 281474976730001, '2024-04-01', '2024-04-05', '2024-05-15', 12000.00, N'上海市浦东新区滨江公寓12楼', 1, 4, 281474976710700, 281474976720002, 281474976740002, '2024-04-01 10:00:00', '2024-04-01 10:00:00', 0, NULL),
 (281474976750022, N'滨江公寓12楼 施工合同', 'SG', 281474976760002, 281474976730001, '2024-05-20', '2024-06-01', '2024-09-30', 95000.00, N'上海市浦东新区滨江公寓12楼', 1, 1, 281474976710701, 281474976720003, 281474976740003, '2024-05-20 10:00:00', '2024-05-20 10:00:00', 0, NULL),
 (281474976750031, N'虹桥小区5号601 设计合同', 'SJ', 281474976760003, 281474976730005, '2024-07-05', '2024-07-10', '2024-07-31', 8000.00, N'上海市长宁区虹桥路88号5号601', 1, 0, NULL, NULL, 281474976740002, '2024-07-05 10:00:00', '2024-07-05 10:00:00', 0, NULL);

CREATE TABLE MaterialCat (
  categoryID BIGINT PRIMARY KEY,
  categoryName NVARCHAR(100),
  parentCatID BIGINT
);
INSERT INTO MaterialCat VALUES
 (281474976785001, N'家装', NULL),
 (281474976785002, N'水电', 281474976785001),
 (281474976785003, N'泥木', 281474976785001);

CREATE TABLE ContractAmend (
  amendID BIGINT PRIMARY KEY,
  contractID BIGINT,
  amendNo NVARCHAR(50),
  totalValue DECIMAL(18,2),
  insideArea DECIMAL(18,2),
  amendDate DATETIME,
  amendContent NVARCHAR(1000),
  beginDate DATETIME,
  endDate DATETIME,
  duration INT,
  beginDateA DATETIME,
  endDateA DATETIME,
  durationA INT,
  quoteMode INT,
  prodLineID BIGINT,
  confirmed INT,                      -- set by webquotepass: 1 approved, 0 rejected, NULL open
  confirmedDate DATETIME,             -- set by webquotepass
  remark NVARCHAR(400),
  creatorID BIGINT,
  status INT,
  createDate DATETIME,
  lastModified DATETIME,
  ownerID BIGINT,
  ownerDeptID BIGINT,
  deptID BIGINT,
  procID BIGINT,
  caseStatus INT,
  confirmationNeeded INT
);
INSERT INTO ContractAmend VALUES
 (281474976770001, 281474976750012, 'BG-2024-001', 3560.00, 98.50, '2024-04-10', N'客厅增加吊顶，卧室改铺木地板', '2024-03-10', '2024-06-30', 112, '2024-03-10', '2024-07-05', 117, 1, 281474976785002, NULL, NULL, NULL, 281474976720003, 1, '2024-04-10 10:00:00', '2024-04-10 10:00:00', 281474976720003, 281474976740003, 281474976740003, 281474976710737, 1, 1),
 (281474976770002, 281474976750022, 'BG-2024-002', 1280.00, 72.00, '2024-07-01', N'厨房增加插座两处', '2024-06-01', '2024-09-30', 121, '2024-06-01', '2024-10-02', 123, 1, 281474976785002, NULL, NULL, NULL, 281474976720003, 1, '2024-07-01 10:00:00', '2024-07-01 10:00:00', 281474976720003, 281474976740003, 281474976740003, 281474976710737, 1, 1),
 (281474976770003, 281474976750012, 'BG-2024-003', -500.00, 98.50, '2024-05-02', N'取消阳台地砖', '2024-03-10', '2024-07-05', 117, '2024-03-10', '2024-07-05', 117, 1, 281474976785003, 1, '2024-05-03 10:00:00', NULL, 281474976720003, 1, '2024-05-02 10:00:00', '2024-05-03 10:00:00', 281474976720003, 281474976740003, 281474976740003, 281474976710737, 4, 1),
 -- 770004..770007 (on design contract 281474976750021, listed by no screen) are approved or
 -- rejected by OtherScreensTest through the amendment detail screens; no other test uses them.
 (281474976770004, 281474976750021, 'BG-2024-004', 911.60, 72.00, '2024-04-20', N'书房增加定制书柜', '2024-04-05', '2024-05-15', 40, '2024-04-05', '2024-05-18', 43, 1, 281474976785003, NULL, NULL, NULL, 281474976720002, 1, '2024-04-20 10:00:00', '2024-04-20 10:00:00', 281474976720002, 281474976740002, 281474976740002, 281474976710737, 1, 1),
 (281474976770005, 281474976750021, 'BG-2024-005', 1170.00, 72.00, '2024-04-22', N'次卧墙面改刷乳胶漆', '2024-04-05', '2024-05-15', 40, '2024-04-05', '2024-05-17', 42, 1, 281474976785003, NULL, NULL, NULL, 281474976720002, 1, '2024-04-22 10:00:00', '2024-04-22 10:00:00', 281474976720002, 281474976740002, 281474976740002, 281474976710737, 1, 1),
 (281474976770006, 281474976750021, 'BG-2024-006', 300.00, 72.00, '2024-04-24', N'玄关增加鞋柜', '2024-04-05', '2024-05-15', 40, '2024-04-05', '2024-05-15', 40, 1, 281474976785003, NULL, NULL, NULL, 281474976720002, 1, '2024-04-24 10:00:00', '2024-04-24 10:00:00', 281474976720002, 281474976740002, 281474976740002, 281474976710737, 1, 1),
 (281474976770007, 281474976750021, 'BG-2024-007', 260.00, 72.00, '2024-04-26', N'阳台增加晾衣架', '2024-04-05', '2024-05-15', 40, '2024-04-05', '2024-05-15', 40, 1, 281474976785003, NULL, NULL, NULL, 281474976720002, 1, '2024-04-26 10:00:00', '2024-04-26 10:00:00', 281474976720002, 281474976740002, 281474976740002, 281474976710737, 1, 1);
-- 281474976770101..116 (BG-2024-101..116, created 2024-07-02..17) fill a whole first page (16 a
-- page) of 281474976750022's amendments, so BG-2024-002 comes on the second (ProjectDocsTest).
INSERT INTO ContractAmend (amendID, contractID, amendNo, totalValue, amendDate, amendContent, creatorID, status,
  createDate, lastModified, ownerID, deptID, procID, caseStatus, confirmationNeeded)
SELECT 281474976770100 + X, 281474976750022, 'BG-2024-' || (100 + X), 100.00 * X, DATEADD(DAY, X, TIMESTAMP '2024-07-01 10:00:00'),
  N'零星变更' || X, 281474976720003, 1, DATEADD(DAY, X, TIMESTAMP '2024-07-01 10:00:00'), DATEADD(DAY, X, TIMESTAMP '2024-07-01 10:00:00'),
  281474976720003, 281474976740003, 281474976710737, 9, 0 FROM SYSTEM_RANGE(1, 16);

CREATE TABLE ContractAmendPart (
  amendID BIGINT,
  partID BIGINT,
  partName NVARCHAR(100),
  PRIMARY KEY (amendID, partID)
);
INSERT INTO ContractAmendPart VALUES
 (281474976770001, 1, N'客厅'),
 (281474976770001, 2, N'主卧'),
 (281474976770002, 1, N'厨房'),
 (281474976770003, 1, N'阳台'),
 (281474976770005, 1, N'次卧');

CREATE TABLE ContractAmendItem (
  amendID BIGINT,
  itemID BIGINT,
  partName NVARCHAR(100),
  categoryName NVARCHAR(100),
  productCode NVARCHAR(50),
  productFullName NVARCHAR(200),
  unit NVARCHAR(20),
  quantity DECIMAL(18,2),
  laborvalue DECIMAL(18,2),
  materialavalue DECIMAL(18,2),
  materialbvalue DECIMAL(18,2),
  amendType INT,                      -- 1 added, -1 removed
  PRIMARY KEY (amendID, itemID)
);
INSERT INTO ContractAmendItem VALUES
 (281474976770001, 1, N'客厅', N'泥木', 'DD-01', N'石膏板吊顶', N'平方米', 20.00, 800.00, 900.00, 100.00, 1),
 (281474976770001, 2, N'主卧', N'泥木', 'DB-02', N'实木复合地板铺设', N'平方米', 16.00, 480.00, 1200.00, 80.00, 1),
 (281474976770002, 1, N'厨房', N'水电', 'SD-05', N'新增插座', N'个', 2.00, 200.00, 60.00, 20.00, 1),
 (281474976770003, 1, N'阳台', N'泥木', 'DZ-03', N'地砖铺贴', N'平方米', 6.00, -200.00, -280.00, -20.00, -1),
 (281474976770004, 1, N'书房', N'泥木', 'SG-01', N'定制书柜', N'项', 1.00, 300.00, 500.00, 60.00, 1),
 (281474976770005, 1, N'次卧', N'油漆', 'RJ-02', N'乳胶漆墙面', N'平方米', 35.00, 700.00, 420.00, 50.00, 1);

CREATE TABLE ContractAmendItemRecipe (
  amendID BIGINT,
  itemID BIGINT,
  recipeID BIGINT,
  materialCode NVARCHAR(50),
  materialFullName NVARCHAR(200),
  brand NVARCHAR(100),
  quantity DECIMAL(18,2),
  unit NVARCHAR(20),
  PRIMARY KEY (amendID, itemID, recipeID)
);
INSERT INTO ContractAmendItemRecipe VALUES
 (281474976770001, 1, 1, 'M-1001', N'纸面石膏板 9.5mm', N'龙牌', 22.00, N'平方米'),
 (281474976770001, 1, 2, 'M-1002', N'轻钢龙骨', N'龙牌', 20.00, N'平方米'),
 (281474976770001, 2, 1, 'M-2001', N'实木复合地板', N'圣象', 17.00, N'平方米'),
 (281474976770002, 1, 1, 'M-3001', N'五孔插座', N'西门子', 2.00, N'个'),
 (281474976770003, 1, 1, 'M-4001', N'防滑地砖', N'马可波罗', 6.50, N'平方米'),
 (281474976770004, 1, 1, 'M-5001', N'E0级多层板', N'兔宝宝', 3.00, N'张'),
 (281474976770005, 1, 1, 'M-6001', N'乳胶漆', N'立邦', 2.00, N'桶'),
 (281474976770005, 1, 2, 'M-6002', N'腻子粉', N'美巢', 4.00, N'袋');

CREATE TABLE ContractAmendCharge (
  amendID BIGINT,
  chargeCode NVARCHAR(50),
  chargeName NVARCHAR(100),
  chargeValue DECIMAL(18,2),
  chargeRate DECIMAL(18,4),
  remark NVARCHAR(400),
  PRIMARY KEY (amendID, chargeCode)
);
INSERT INTO ContractAmendCharge VALUES
 (281474976770001, 'GL', N'管理费', 212.00, 0.0600, N'按直接费6%'),
 (281474976770001, 'SJ', N'税金', 268.00, 0.0700, NULL),
 (281474976770002, 'GL', N'管理费', 16.80, 0.0600, N'按直接费6%'),
 (281474976770002, 'SJ', N'税金', 20.80, 0.0700, NULL),
 (281474976770003, 'GL', N'管理费', -30.00, 0.0600, NULL),
 (281474976770004, 'GL', N'管理费', 51.60, 0.0600, N'按直接费6%');

-- ---------------------------------------------------------------- workflow, members, diary
CREATE TABLE WfToken (
  tokenID BIGINT PRIMARY KEY,
  procID BIGINT,
  caseID BIGINT,
  routeCode NVARCHAR(20),
  repeatIdx INT,
  activatorID BIGINT,
  asRoleName NVARCHAR(50),
  tokenStatus INT,                    -- 1 open, 2 done (set by webquotepass / webFinishpass)
  retVal NVARCHAR(10),                -- set by webquotepass / webFinishpass
  createDate DATETIME,
  finishDate DATETIME
);
INSERT INTO WfToken VALUES
 (281474976790001, 281474976710737, 281474976770001, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-04-10 10:00:00', NULL),
 (281474976790002, 281474976710737, 281474976770002, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-07-01 10:00:00', NULL),
 (281474976790003, 281474976710737, 281474976770003, 'R1', 0, 281474976720001, N'客户', 2, '1', '2024-05-02 10:00:00', '2024-05-03 10:00:00'),
 (281474976790004, 281474976710702, 281474976750012, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-06-30 10:00:00', NULL),
 (281474976790005, 281474976710702, 281474976750022, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-09-30 10:00:00', NULL),
 (281474976790006, 281474976710737, 281474976770004, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-04-20 10:00:00', NULL),
 (281474976790007, 281474976710737, 281474976770005, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-04-22 10:00:00', NULL),
 (281474976790008, 281474976710737, 281474976770006, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-04-24 10:00:00', NULL),
 (281474976790009, 281474976710737, 281474976770007, 'R1', 0, 281474976720001, N'客户', 1, NULL, '2024-04-26 10:00:00', NULL);

CREATE TABLE ProjectGroupMember (
  contractID BIGINT,
  memberID BIGINT,                    -- SysUser.personID
  role NVARCHAR(50),
  PRIMARY KEY (contractID, memberID)
);
INSERT INTO ProjectGroupMember VALUES
 (281474976750011, 281474976730002, N'设计师'),
 (281474976750011, 281474976712411, N'客服'),
 (281474976750012, 281474976730003, N'项目经理'),
 (281474976750012, 281474976730002, N'设计师'),
 (281474976750012, 281474976712411, N'客服'),
 (281474976750021, 281474976730002, N'设计师'),
 (281474976750022, 281474976730003, N'项目经理'),
 (281474976750022, 281474976712411, N'客服');

-- A panorama diary's content is its 86pano link (VRActivity opens diaryContent as the link).
CREATE TABLE BuilderDiary (
  diaryID BIGINT PRIMARY KEY,
  contractID BIGINT,
  diaryTitle NVARCHAR(200),
  diaryContent NVARCHAR(4000),
  diaryDate DATETIME,
  creatorID BIGINT,
  mediaFile NVARCHAR(200),
  weather NVARCHAR(50)
);
INSERT INTO BuilderDiary VALUES
 (281474976791001, 281474976750012, N'开工交底', N'今日开工，完成现场交底与成品保护。', '2024-03-10 17:00:00', 281474976720003, 'd1.jpg', N'晴'),
 (281474976791002, 281474976750012, N'水电全景', 'https://www.86pano.com/t/281474976791002', '2024-04-01 17:00:00', 281474976720003, 'd2.jpg', N'多云'),
 (281474976791003, 281474976750022, N'开工交底', N'今日开工，完成现场交底。', '2024-06-01 17:00:00', 281474976720003, 'd3.jpg', N'小雨'),
 (281474976791004, 281474976750022, N'泥木全景', 'https://www.86pano.com/t/281474976791004', '2024-07-15 17:00:00', 281474976720003, 'd4.jpg', N'晴');

CREATE TABLE Comment (
  commentID BIGINT PRIMARY KEY,
  objName NVARCHAR(50),
  objID BIGINT,
  commentatorName NVARCHAR(100),
  commentText NVARCHAR(1000),
  createDate DATETIME
);
INSERT INTO Comment VALUES
 (281474976792001, 'Contract', 281474976750011, N'效果图-客厅', 'http://localhost:8080/Expo3D/show3D/281474976784003', '2024-02-01 10:00:00'),
 (281474976792002, 'Contract', 281474976750021, N'效果图-主卧', 'http://localhost:8080/Expo3D/show3D/281474976784004', '2024-05-01 10:00:00');

-- ---------------------------------------------------------------- short messages (AddShortMessage)
CREATE TABLE ShortMessage (
  msgID BIGINT IDENTITY PRIMARY KEY,
  personID BIGINT,
  msgText NVARCHAR(1000),
  mobile NVARCHAR(50),
  createDate DATETIME
);

-- HTTP side: account and content
-- Verification codes (the SMS gateway's stand-in): Services/Account stores one row per code it
-- sends (a random 6-digit code, also printed to stdout as "[SMS] <mobile> ..."). purpose is
-- 'login' (forgotten password, isLogin=true) or 'register'; verified = 1 once the forgotten-password
-- check accepted it; used = 1 once Register or Modify spent it (or after 5 wrong answers).
-- Codes live 10 minutes.
CREATE TABLE VerifyCode (
  codeID BIGINT IDENTITY PRIMARY KEY,
  mobile NVARCHAR(50),
  code NVARCHAR(10),
  purpose NVARCHAR(20),
  createDate DATETIME,
  verified INT DEFAULT 0,
  used INT DEFAULT 0,
  tries INT DEFAULT 0                 -- wrong answers; the 5th spends the code
);

-- The decoration calculator (m/view/calculator.html): estimate = area (m²) × unitPrice of the grade.
CREATE TABLE DecorationPrice (
  grade NVARCHAR(20) PRIMARY KEY,
  gradeName NVARCHAR(50),
  unitPrice DECIMAL(18,2),            -- yuan per m² of floor area
  remark NVARCHAR(200),
  sortNo INT
);
INSERT INTO DecorationPrice VALUES
 ('basic', N'经济型', 880.00, N'基础硬装，国产主材', 1),
 ('comfort', N'舒适型', 1280.00, N'中档主材，含定制柜体', 2),
 ('luxury', N'豪华型', 2180.00, N'进口主材，全屋定制', 3);

-- Life guide tips (m/view/guide.html).
CREATE TABLE LifeGuide (
  tipID BIGINT PRIMARY KEY,
  title NVARCHAR(100),
  content NVARCHAR(1000),
  sortNo INT
);
INSERT INTO LifeGuide VALUES
 (1, N'新房通风', N'装修完成后保持每天开窗通风，入住前至少通风两到三个月。', 1),
 (2, N'地漏防臭', N'长期不用的地漏注水或加盖，防止返味。', 2),
 (3, N'木地板保养', N'避免大量水拖地，定期打蜡，家具脚加垫防划。', 3),
 (4, N'用电安全', N'大功率电器使用独立插座，外出时关闭不用的电器电源。', 4);

-- The company shown on m/view/about.html (hotline from Department's head office row).
CREATE TABLE CompanyProfile (
  companyName NVARCHAR(100),
  intro NVARCHAR(1000),
  addr NVARCHAR(200),
  website NVARCHAR(200)
);
INSERT INTO CompanyProfile VALUES
 (N'示例家居装饰工程有限公司', N'专注家装设计与施工，提供设计、施工、售后一站式服务。', N'上海市徐汇区漕溪路100号', 'http://localhost:8080/');

-- HTTP side: projects
-- Tables of stubs.ProjectApi / ProjectPages (a customer's projects, their documents, to-dos, cases).
-- WfCase: the workflow cases the document answers take procID/caseStatus/ownerID from.
--   caseStatus 1 waiting for the customer (customerID = Contactor/person id), 4 claimed by ownerID
--   (PATCH Services/Cases/Claim), 9 completed (PATCH Services/Cases/Complete by the claimer).
--   procIDs: 281474976710700 design contract, ...701 construction contract, ...702 final acceptance
--   (caseID = construction contract), ...703 quote, ...704 support, ...737 amendment.
-- MyTask: the to-dos pushed to a user (taskID = the pushed message id); PATCH Services/MyTasks marks
--   one finished, completing a case finishes that user's to-dos of the case.
CREATE TABLE Project (
  projID BIGINT PRIMARY KEY,
  projName NVARCHAR(200),
  personID BIGINT,                    -- the customer (Contactor.contactorID)
  constructAddr NVARCHAR(200),
  buildingType NVARCHAR(50),
  houseTypeID INT,                    -- app PO/HouseType index
  quantity DECIMAL(18,2),             -- building area
  unit NVARCHAR(20),
  projType NVARCHAR(50),
  salesProductSJ NVARCHAR(100),
  salesProductSG NVARCHAR(100),
  caseStatus INT,                     -- 0 planning, 1 building, 2 settling, 3 warranty
  progress DECIMAL(5,2),
  planStart DATETIME,
  planFinish DATETIME,
  creatorID BIGINT,
  deptID BIGINT,
  createDate DATETIME
);
INSERT INTO Project VALUES
 (281474976760001, N'阳光花园3栋1201', 281474976730001, N'上海市徐汇区阳光花园3栋1201', N'高层住宅', 5, 120.50, N'平方米', N'全包', N'全案设计', N'整装施工', 1, 0.60, '2024-03-10', '2024-06-30', 281474976720002, 281474976740002, '2023-12-20 10:00:00'),
 (281474976760002, N'滨江公寓12楼', 281474976730001, N'上海市浦东新区滨江公寓12楼', N'公寓', 3, 89.00, N'平方米', N'半包', N'户型设计', N'局部改造', 1, 0.30, '2024-06-01', '2024-09-30', 281474976720002, 281474976740002, '2024-03-25 10:00:00'),
 (281474976760003, N'虹桥小区5号601', 281474976730005, N'上海市长宁区虹桥路88号5号601', N'多层住宅', 2, 65.00, N'平方米', N'半包', N'户型设计', NULL, 0, 0.00, '2024-08-01', '2024-10-31', 281474976720002, 281474976740002, '2024-07-01 10:00:00');

CREATE TABLE WfCase (
  procID BIGINT,
  caseID BIGINT,
  objType NVARCHAR(30),
  caseStatus INT,
  ownerID BIGINT,
  customerID BIGINT,
  claimDate DATETIME,
  completeDate DATETIME,
  PRIMARY KEY (procID, caseID)
);
INSERT INTO WfCase VALUES
 (281474976710700, 281474976750011, 'DesignContract', 9, 281474976720001, 281474976730001, '2024-01-10 11:00:00', '2024-01-10 11:30:00'),
 (281474976710700, 281474976750021, 'DesignContract', 1, 281474976720002, 281474976730001, NULL, NULL),
 (281474976710701, 281474976750012, 'ConstructContract', 1, 281474976720003, 281474976730001, NULL, NULL),
 (281474976710701, 281474976750022, 'ConstructContract', 1, 281474976720003, 281474976730001, NULL, NULL),
 (281474976710737, 281474976770001, 'ContractAmend', 1, 281474976720003, 281474976730001, NULL, NULL),
 (281474976710737, 281474976770002, 'ContractAmend', 1, 281474976720003, 281474976730001, NULL, NULL),
 (281474976710737, 281474976770003, 'ContractAmend', 9, 281474976720001, 281474976730001, '2024-05-03 09:00:00', '2024-05-03 10:00:00'),
 (281474976710702, 281474976750012, 'FinalAcceptance', 1, 281474976720003, 281474976730001, NULL, NULL),
 (281474976710702, 281474976750022, 'FinalAcceptance', 1, 281474976720003, 281474976730001, NULL, NULL),
 (281474976710703, 281474976793001, 'Quote', 9, 281474976720001, 281474976730001, '2024-02-21 09:00:00', '2024-02-21 09:10:00'),
 (281474976710703, 281474976793002, 'Quote', 1, 281474976720002, 281474976730001, NULL, NULL),
 (281474976710704, 281474976795001, 'Support', 9, 281474976720001, 281474976730001, '2024-05-12 09:00:00', '2024-05-12 09:30:00'),
 (281474976710704, 281474976795002, 'Support', 1, 281474976720004, 281474976730001, NULL, NULL);

CREATE TABLE MyTask (
  taskID BIGINT PRIMARY KEY,
  userID BIGINT,
  procID BIGINT,
  caseID BIGINT,
  moduleCode NVARCHAR(30),            -- the document type (GlobalVars.objList names)
  taskName NVARCHAR(100),
  taskContent NVARCHAR(400),
  isNotice BOOLEAN,                   -- a notice (read = done) or a case to act on
  finished BOOLEAN,
  finishDate DATETIME,
  createDate DATETIME
);
INSERT INTO MyTask VALUES
 (281474976794001, 281474976720001, 281474976710703, 281474976793002, 'Quote', N'报价确认', N'滨江公寓12楼的装修报价已出，请查看确认', FALSE, FALSE, NULL, '2024-04-20 10:00:00'),
 (281474976794002, 281474976720001, 281474976710701, 281474976750012, 'ConstructContract', N'施工合同通知', N'阳光花园3栋1201的施工合同已生效', TRUE, FALSE, NULL, '2024-03-01 11:00:00'),
 (281474976794003, 281474976720001, 281474976710737, 281474976770001, 'ContractAmend', N'变更确认', N'变更单 BG-2024-001 待您确认', FALSE, FALSE, NULL, '2024-04-10 10:05:00'),
 (281474976794004, 281474976720001, 281474976710702, 281474976750012, 'FinalAcceptance', N'竣工验收', N'阳光花园3栋1201待您竣工验收', FALSE, FALSE, NULL, '2024-06-30 10:05:00'),
 (281474976794005, 281474976720002, 281474976710700, 281474976750021, 'DesignContract', N'设计合同', N'滨江公寓12楼设计合同待客户确认', TRUE, FALSE, NULL, '2024-04-01 11:00:00');

CREATE TABLE DesignOrder (
  orderID BIGINT PRIMARY KEY,
  projID BIGINT,
  designerID BIGINT,
  designContent NVARCHAR(1000),
  buildingArea DECIMAL(18,2),
  insideArea DECIMAL(18,2),
  estimatedValue DECIMAL(18,2),
  houseTypeID INT,
  extDesignPic NVARCHAR(200),
  caseStatus INT,
  ownerID BIGINT,
  createDate DATETIME
);
INSERT INTO DesignOrder VALUES
 (281474976796001, 281474976760001, 281474976720002, N'现代简约风格，客厅与餐厅打通，主卧增加衣帽间', 120.50, 98.50, 180000.00, 5, NULL, 9, 281474976720002, '2024-01-05 10:00:00'),
 (281474976796002, 281474976760002, 281474976720002, N'北欧风格，厨房改开放式，次卧改书房', 89.00, 72.00, 95000.00, 3, NULL, 9, 281474976720002, '2024-03-28 10:00:00');

CREATE TABLE DesignOrderRoom (
  orderID BIGINT,
  roomNo INT,
  roomName NVARCHAR(50),
  floorArea DECIMAL(18,2),
  floorCirc DECIMAL(18,2),
  levelHeight DECIMAL(18,2),
  PRIMARY KEY (orderID, roomNo)
);
INSERT INTO DesignOrderRoom VALUES
 (281474976796001, 1, N'客厅', 32.50, 23.00, 2.80),
 (281474976796001, 2, N'主卧', 18.20, 17.20, 2.80),
 (281474976796001, 3, N'厨房', 8.60, 11.80, 2.75),
 (281474976796002, 1, N'客餐厅', 28.00, 21.60, 2.75),
 (281474976796002, 2, N'书房', 9.50, 12.40, 2.75);

CREATE TABLE DesignOrderPic (
  picID BIGINT PRIMARY KEY,
  orderID BIGINT,
  partName NVARCHAR(50),
  picFile NVARCHAR(200),
  panoLink NVARCHAR(400),
  picType INT
);
INSERT INTO DesignOrderPic VALUES
 (281474976796101, 281474976796001, N'客厅', 'p1.jpg', 'http://localhost:8080/Expo3D/show3D/281474976784003', 1),
 (281474976796102, 281474976796001, N'主卧', 'p2.jpg', NULL, 0),
 (281474976796103, 281474976796002, N'客餐厅', 'p3.jpg', 'http://localhost:8080/Expo3D/show3D/281474976784004', 1),
 (281474976796104, 281474976796002, N'书房', 'p4.jpg', NULL, 0);

CREATE TABLE Quote (
  quoteID BIGINT PRIMARY KEY,
  projID BIGINT,
  quoteName NVARCHAR(200),
  quoteDate DATETIME,
  buildingArea DECIMAL(18,2),
  houseTypeID INT,
  kitchenNum INT,
  balconyNum INT,
  totalValue DECIMAL(18,2),
  status INT,
  showOnMode NVARCHAR(10),
  procID BIGINT,
  ownerID BIGINT
);
INSERT INTO Quote VALUES
 (281474976793001, 281474976760001, N'阳光花园3栋1201 装修报价', '2024-02-20 10:00:00', 120.50, 5, 1, 2, 180000.00, 1, '1', 281474976710703, 281474976720002),
 (281474976793002, 281474976760002, N'滨江公寓12楼 装修报价', '2024-04-20 10:00:00', 89.00, 3, 1, 1, 95000.00, 1, '1', 281474976710703, 281474976720002);

CREATE TABLE QuoteItem (
  quoteID BIGINT,
  itemID INT,
  partName NVARCHAR(50),
  categoryName NVARCHAR(50),
  productCode NVARCHAR(50),
  productFullName NVARCHAR(200),
  unit NVARCHAR(20),
  quantity DECIMAL(18,2),
  laborValue DECIMAL(18,2),
  materialAValue DECIMAL(18,2),
  materialBValue DECIMAL(18,2),
  PRIMARY KEY (quoteID, itemID)
);
INSERT INTO QuoteItem VALUES
 (281474976793001, 1, N'客厅', N'泥木', 'DD-01', N'石膏板吊顶', N'平方米', 32.50, 1300.00, 1460.00, 160.00),
 (281474976793001, 2, N'客厅', N'油漆', 'YQ-01', N'墙面乳胶漆', N'平方米', 85.00, 1700.00, 2100.00, 300.00),
 (281474976793001, 3, N'厨房', N'水电', 'SD-01', N'水电改造', N'项', 1.00, 2800.00, 0.00, 1200.00),
 (281474976793002, 1, N'客餐厅', N'泥木', 'DZ-01', N'地砖铺贴', N'平方米', 28.00, 1400.00, 3360.00, 280.00),
 (281474976793002, 2, N'书房', N'泥木', 'DB-01', N'木地板铺设', N'平方米', 9.50, 285.00, 1140.00, 60.00);

CREATE TABLE Support (
  supportID BIGINT PRIMARY KEY,
  supportNo NVARCHAR(50),
  personID BIGINT,
  projID BIGINT,
  contractID BIGINT,
  problem NVARCHAR(1000),
  severity INT,                       -- 0 none, 1 A, 2 B, 3 C, 4 other
  supportType INT,                    -- 1 complaint, 2 repair
  supportPhase INT,
  solution NVARCHAR(1000),
  solved BOOLEAN,
  solvedDate DATETIME,
  defectID NVARCHAR(50),
  needSurvey BOOLEAN,
  appeals NVARCHAR(400),
  compensation DECIMAL(18,2),
  satisfaction INT,
  suggestion NVARCHAR(400),
  deadline DATETIME,
  remark NVARCHAR(400),
  status INT,                         -- -1 cancelled, 0 new, 1 in progress, 2 done, 4 rated
  creatorID BIGINT,
  deptID BIGINT,
  procID BIGINT,
  createDate DATETIME,
  lastModified DATETIME
);
INSERT INTO Support VALUES
 (281474976795001, 'KF-2024-001', 281474976730001, 281474976760001, 281474976750012, N'卫生间地漏返味', 2, 2, 2, N'更换防臭地漏', TRUE, '2024-05-12 15:00:00', NULL, FALSE, N'尽快上门', NULL, 5, N'师傅很专业', '2024-05-15 18:00:00', NULL, 2, 281474976720001, 281474976740001, 281474976710704, '2024-05-10 09:00:00', '2024-05-12 15:00:00'),
 (281474976795002, 'KF-2024-002', 281474976730001, 281474976760002, 281474976750022, N'施工噪音时间过早，早上七点开始电钻', 3, 1, 1, NULL, FALSE, NULL, NULL, FALSE, N'八点后再施工', NULL, 0, NULL, '2024-07-20 18:00:00', NULL, 1, 281474976720001, 281474976740001, 281474976710704, '2024-07-18 08:30:00', '2024-07-18 10:00:00');

CREATE TABLE SupportPhoto (
  supportID BIGINT,
  photoID INT,
  photoFile NVARCHAR(200),
  PRIMARY KEY (supportID, photoID)
);
INSERT INTO SupportPhoto VALUES
 (281474976795001, 1, 's1.jpg'),
 (281474976795001, 2, 's2.jpg'),
 (281474976795002, 1, 's3.jpg');

CREATE TABLE DocArchive (
  docID BIGINT PRIMARY KEY,
  contractID BIGINT,
  docName NVARCHAR(200),
  attaFile NVARCHAR(200),             -- served under Upload/
  uploaderID BIGINT,
  uploadDate DATETIME,
  size BIGINT
);
INSERT INTO DocArchive VALUES
 (281474976797001, 281474976750012, N'平面布置图', 'plan-1201.pdf', 281474976720002, '2024-02-25 10:00:00', 245760),
 (281474976797002, 281474976750012, N'水电点位图', 'mep-1201.pdf', 281474976720003, '2024-03-12 10:00:00', 184320),
 (281474976797003, 281474976750022, N'平面布置图', 'plan-bj12.pdf', 281474976720002, '2024-05-10 10:00:00', 204800),
 (281474976797004, 281474976750022, N'施工图', 'build-bj12.pdf', 281474976720003, '2024-06-05 10:00:00', 1048576);

CREATE TABLE BuilderDiaryPhoto (
  diaryID BIGINT,
  photoID INT,
  photoFile NVARCHAR(200),
  photoTitle NVARCHAR(100),
  PRIMARY KEY (diaryID, photoID)
);
INSERT INTO BuilderDiaryPhoto VALUES
 (281474976791001, 1, 'd1.jpg', N'现场交底'),
 (281474976791001, 2, 'd1b.jpg', N'成品保护'),
 (281474976791002, 1, 'd2.jpg', N'水电验收'),
 (281474976791003, 1, 'd3.jpg', N'现场交底'),
 (281474976791004, 1, 'd4.jpg', N'泥木阶段'),
 (281474976791004, 2, 'd4b.jpg', N'吊顶龙骨');

CREATE TABLE SchedulePlanItem (
  contractID BIGINT,
  itemCode NVARCHAR(10),              -- first letter = the stage; a one-letter code is the stage itself
  itemName NVARCHAR(100),
  planStart DATETIME,
  planFinish DATETIME,
  actualStart DATETIME,
  actualFinish DATETIME,
  PRIMARY KEY (contractID, itemCode)
);
INSERT INTO SchedulePlanItem VALUES
 (281474976750012, 'A', N'开工准备', '2024-03-10', '2024-03-15', '2024-03-10', '2024-03-14'),
 (281474976750012, 'A1', N'现场交底', '2024-03-10', '2024-03-10', '2024-03-10', '2024-03-10'),
 (281474976750012, 'A2', N'成品保护', '2024-03-11', '2024-03-15', '2024-03-11', '2024-03-14'),
 (281474976750012, 'B', N'水电阶段', '2024-03-16', '2024-04-05', '2024-03-15', '2024-04-01'),
 (281474976750012, 'B1', N'水电开槽布管', '2024-03-16', '2024-03-30', '2024-03-15', '2024-03-28'),
 (281474976750012, 'B2', N'水电验收', '2024-04-01', '2024-04-05', '2024-04-01', '2024-04-01'),
 (281474976750012, 'C', N'泥木阶段', '2024-04-06', '2024-05-20', '2024-04-02', NULL),
 (281474976750012, 'C1', N'瓷砖铺贴', '2024-04-06', '2024-04-30', '2024-04-02', NULL),
 (281474976750012, 'C2', N'吊顶', '2024-05-01', '2024-05-20', NULL, NULL),
 (281474976750022, 'A', N'开工准备', '2024-06-01', '2024-06-05', '2024-06-01', '2024-06-04'),
 (281474976750022, 'A1', N'现场交底', '2024-06-01', '2024-06-01', '2024-06-01', '2024-06-01'),
 (281474976750022, 'B', N'泥木阶段', '2024-06-06', '2024-07-31', '2024-06-05', NULL),
 (281474976750022, 'B1', N'地面找平', '2024-06-06', '2024-06-20', '2024-06-05', NULL);

CREATE TABLE FinalAcceptance (
  contractID BIGINT PRIMARY KEY,      -- the construction contract (case of procID ...702)
  checkDate DATETIME,
  finalConclusion NVARCHAR(400),      -- shown until Contract.finalAccepted (webFinishpass)
  finalSummary NVARCHAR(1000),
  actualFinish DATETIME
);
INSERT INTO FinalAcceptance VALUES
 (281474976750012, '2024-06-28 10:00:00', N'公司验收合格，待业主验收', N'各项工程完成，自检合格，现场已清洁', '2024-06-27'),
 (281474976750022, '2024-09-28 10:00:00', N'公司验收合格，待业主验收', N'局部改造完成，自检合格', '2024-09-26');

CREATE TABLE FinalAcceptanceItem (
  contractID BIGINT,
  itemID BIGINT,
  itemName NVARCHAR(100),
  passed BOOLEAN,
  remark NVARCHAR(400),
  PRIMARY KEY (contractID, itemID)
);
INSERT INTO FinalAcceptanceItem VALUES
 (281474976750012, 1, N'水电', TRUE, N'打压试验合格'),
 (281474976750012, 2, N'泥木', TRUE, N'空鼓率合格'),
 (281474976750012, 3, N'油漆', TRUE, NULL),
 (281474976750022, 1, N'水电', TRUE, NULL),
 (281474976750022, 2, N'泥木', FALSE, N'书房地板一处需返修');

CREATE TABLE FinalAppraisalPraise (
  praiseID BIGINT IDENTITY PRIMARY KEY,
  contractID BIGINT,
  praiseeID BIGINT,                   -- ProjectGroupMember.memberID (person id)
  praiserID BIGINT,                   -- SysUser.userID
  satisfaction INT,                   -- 1..5
  praiseContent NVARCHAR(1000),
  createDate DATETIME
);
INSERT INTO FinalAppraisalPraise (contractID, praiseeID, praiserID, satisfaction, praiseContent, createDate) VALUES
 (281474976750012, 281474976730003, 281474976720001, 5, N'工长认真负责，现场干净', '2024-10-05 10:00:00'),
 (281474976750012, 281474976712411, 281474976720001, 4, N'客服响应及时', '2024-10-05 10:01:00');
-- Project 2's construction contract 281474976750022 has no ratings: ProjectDocsTest posts them there.

CREATE TABLE Payment (
  payID BIGINT PRIMARY KEY,
  contractID BIGINT,
  stageName NVARCHAR(50),
  planValue DECIMAL(18,2),
  planDate DATETIME,
  paidValue DECIMAL(18,2),
  paidDate DATETIME
);
INSERT INTO Payment VALUES
 (281474976798001, 281474976750011, N'设计费首款', 10000.00, '2024-01-10', 10000.00, '2024-01-10'),
 (281474976798002, 281474976750011, N'设计费尾款', 10000.00, '2024-02-28', 10000.00, '2024-02-27'),
 (281474976798003, 281474976750012, N'首期款', 54000.00, '2024-03-01', 54000.00, '2024-03-01'),
 (281474976798004, 281474976750012, N'中期款', 72000.00, '2024-04-05', 72000.00, '2024-04-06'),
 (281474976798005, 281474976750012, N'尾款', 54000.00, '2024-06-30', NULL, NULL),
 (281474976798006, 281474976750021, N'设计费', 12000.00, '2024-04-01', 12000.00, '2024-04-01'),
 (281474976798007, 281474976750022, N'首期款', 28500.00, '2024-05-20', 28500.00, '2024-05-20'),
 (281474976798008, 281474976750022, N'中期款', 38000.00, '2024-07-15', NULL, NULL);

-- Cameras of the live room (IP cameras are devices: a plain stand-in, m/view/live.html?deviceId=).
CREATE TABLE Camera (
  deviceId NVARCHAR(50) PRIMARY KEY,
  projID BIGINT,
  deviceName NVARCHAR(100),
  devicePass NVARCHAR(50)
);
INSERT INTO Camera VALUES
 ('IPC-0001', 281474976760001, N'客厅摄像头', 'pass0001'),
 ('IPC-0002', 281474976760001, N'厨房摄像头', 'pass0002'),
 ('IPC-0003', 281474976760002, N'客餐厅摄像头', 'pass0003');
